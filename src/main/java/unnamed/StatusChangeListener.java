/*
 * Has one method, so a lambda or a method reference such as status::add can implement it.
 */
package unnamed;

// 连接状态通知：1 断开，4 服务器都连不上，5 已连上，6/7 收发失败，8 开始连接
public interface StatusChangeListener {

	void onStatusChanged(int status);
}
