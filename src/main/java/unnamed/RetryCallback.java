/*
 * Used when a request finds no session: a successful network check broadcasts 3 and reconnects; an
 * error broadcasts 1.
 */
package unnamed;

class RetryCallback implements ConnectCallback {
	final NewsCommunicationManager manager;

	RetryCallback(NewsCommunicationManager communicationManager) {
		this.manager = communicationManager;
	}

	@Override
	public void onError() {
		manager.notifyStatus(1);
	}

	@Override
	public void onConnected(int code) {
		manager.notifyStatus(3);
		manager.reconnect();
	}
	
}
