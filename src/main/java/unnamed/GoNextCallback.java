/*
 * Used by retryConnect: a successful network check logs the step and connects to the next server
 * address; an error broadcasts status 1.
 */
package unnamed;

class GoNextCallback implements ConnectCallback {
	final NewsCommunicationManager manager;
	final ServerAddress address;
	
	GoNextCallback(NewsCommunicationManager communicationManager, ServerAddress serverAddress) {
		this.manager = communicationManager;
		this.address = serverAddress;
	}

	@Override
	public void onError() {
		manager.notifyStatus(1);
	}
	
	@Override
	public void onConnected(int code) {
		AppLog.trace("NewsCommunicationManager", "goNextSuccess");
		manager.connect(address);
	}
}
