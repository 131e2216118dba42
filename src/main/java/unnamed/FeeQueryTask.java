package unnamed;

/**
 * Runs on the scheduler thread. It takes a fresh session id on every run.
 */
class FeeQueryTask implements Runnable {
	final FeeQueryHandler handler;
	final int position;

	FeeQueryTask(FeeQueryHandler feeQueryHandler, int index) {
		this.handler = feeQueryHandler;
		this.position = index;
	}

	public void run() {
		AppUtil.sendRequest(3106, 21526,
				this.handler.getSessionId(), this.handler.buildQueryParams(this.position));
	}
}
