/*
 * The single method hands over a response together with the handler that produced it.
 */
package unnamed;

// 请求处理者把应答交给它的所有者
public interface DataCallback {

	void receiveData(NetResponse response, BaseRequestHandler handler);
}
