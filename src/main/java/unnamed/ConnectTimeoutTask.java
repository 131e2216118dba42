/*
 * When run, makes the news manager reconnect unless it already reports a server connection.
 */
package unnamed;

// 资讯通道连上 10 秒后仍未通过认证则重连
public class ConnectTimeoutTask implements Runnable {

	private NewsCommunicationManager manager;

	public ConnectTimeoutTask(NewsCommunicationManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		if (!manager.isConnectedToServer()) {
			manager.reconnect();
		}
	}
}
