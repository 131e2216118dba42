/*
 * Timer task: restarts the connection if the manager still isn't connected to the server, and
 * otherwise does nothing.
 */
package unnamed;

// 连上 10 秒后仍未通过认证则重连
public class ReconnectTask implements Runnable {

	private CommunicationManager manager;

	public ReconnectTask(CommunicationManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		if (!manager.isConnectToServer()) {
			manager.restartConnection();
		}
	}
}
