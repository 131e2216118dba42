/*
 * Connection-check callback from connectWithSettings: on success it connects to the server picked
 * before the check, and on error it reports status 1.
 */
package unnamed;

class ServerConnectCallback implements ConnectCallback {
	final CommunicationManager manager;
	final ServerAddress serverInfo;

	ServerConnectCallback(CommunicationManager manager, ServerAddress serverInfo) {
		this.manager = manager;
		this.serverInfo = serverInfo;
	}

	@Override
	public void onError() {
		manager.notifyStatus(1);
	}

	@Override
	public void onConnected(int netType) {
		manager.connect(serverInfo);
	}
}
