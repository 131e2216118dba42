/*
 * Connection-check callback from enqueueRequest: on success it reports status 3 and restarts the
 * connection, on error it reports status 1.
 */
package unnamed;

class ReconnectCallback implements ConnectCallback {
	ReconnectCallback(CommunicationManager manager) {
		this.manager = manager;
	}

	final CommunicationManager manager;

	@Override
	public void onError() {
		manager.notifyStatus(1);
	}

	@Override
	public void onConnected(int netType) {
		manager.notifyStatus(3);

		manager.restartConnection();
	}
}
