/*
 * Runnable that, when the scheduler runs it, sends one request with two fixed codes, the owner's
 * registry id and an empty string; the id is -1 if the lookup failed.
 */
package unnamed;

class PledgePollingTask implements Runnable {

	final PledgePollingRequester owner;
	
	
	PledgePollingTask(PledgePollingRequester owner) {
		this.owner = owner;
	}

	@Override
	final public void run() {
		AppUtil.sendRequest(3107, 21511, owner.getRequestId(), "");
	}
}
