/*
 * receive takes an incoming response; request asks the listener to send its own request.
 */
package unnamed;

// 按实例号收数据的监听者
public interface DataListener {

	void receive(NetResponse response);

	void request();
}
