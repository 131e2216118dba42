package unnamed;

class RetryCallback implements ConnectCallback {
	final NewsCommunicationManager manager;

	RetryCallback(NewsCommunicationManager communicationManager) {
		this.manager = communicationManager;
	}

	@Override
	public void onAbort() {
		manager.notifyStatus(1);
	}

	@Override
	public void onSuccess(int code) {
		manager.notifyStatus(3);
		manager.reconnect();
	}
	
}
