/*
 * Sends request 3116/21524 with an empty body, using a request id freshly registered by its owner.
 */
package unnamed;

class TimedRequestTask implements Runnable {

    final VerificationTimedRequest owner;

    TimedRequestTask(VerificationTimedRequest owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        AppUtil.sendRequest(3116, 21524, owner.getRequestId(), "");
    }
}
