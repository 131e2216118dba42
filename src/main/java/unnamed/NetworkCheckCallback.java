/*
 * Connection-check callback from tryReconnect: on success it connects to the server picked
 * beforehand, which may be null, and on error it reports status 1.
 */
package unnamed;

class NetworkCheckCallback implements ConnectCallback {
	final CommunicationManager manager;

	final ServerAddress serverInfo;

	NetworkCheckCallback(CommunicationManager manager, ServerAddress serverInfo) {
		this.manager = manager;
		this.serverInfo = serverInfo;
	}

	@Override
	public void onError() {
		manager.notifyStatus(1);
	}

	@Override
	public void onConnected(int nettype) {
		AppLog.debug("CommunicationManager", "goNextSuccess sbsbbsbsbsbsbbsbsbsbbsbsbsbsb");
		manager.connect(serverInfo);
	}

}
