/*
 * Used by startConnect: a successful network check connects the manager to the server address
 * given here; an error broadcasts status 1.
 */
package unnamed;

class ConnectedCallback implements ConnectCallback {
	final NewsCommunicationManager manager;
	final ServerAddress address;

	ConnectedCallback(NewsCommunicationManager communicationManager, ServerAddress serverAddress) {
		this.manager = communicationManager;
		this.address = serverAddress;
	}

	@Override
	public void onError() {
		manager.notifyStatus(1);
	}

	@Override
	public void onConnected(int code) {
		manager.connect(address);
	}
}
