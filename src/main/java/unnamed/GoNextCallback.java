package unnamed;

class GoNextCallback implements ConnectCallback {
	final NewsCommunicationManager manager;
	final ServerAddress address;
	
	GoNextCallback(NewsCommunicationManager communicationManager, ServerAddress serverAddress) {
		this.manager = communicationManager;
		this.address = serverAddress;
	}

	@Override
	public void onAbort() {
		manager.notifyStatus(1);
	}
	
	@Override
	public void onSuccess(int code) {
		Log2.trace("NewsCommunicationManager", "goNextSuccess");
		manager.connect(address);
	}
}
