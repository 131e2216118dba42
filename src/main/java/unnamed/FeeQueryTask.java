package unnamed;

/**
 * Runs on the scheduler thread. It takes a fresh session id on every run that sends; a position
 * lacking any of its values sends nothing.
 */
class FeeQueryTask implements Runnable {
	final FeeQueryHandler handler;
	final int position;

	FeeQueryTask(FeeQueryHandler feeQueryHandler, int index) {
		this.handler = feeQueryHandler;
		this.position = index;
	}

	public void run() {
		String params = this.handler.buildQueryParams(this.position);
		if (params != null)
			AppUtil.sendRequest(3106, 21526, this.handler.getSessionId(), params);
	}
}
