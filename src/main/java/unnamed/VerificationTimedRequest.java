/*
 * Each request() call sends request 3116/21524 after a 20 ms delay and replaces any send still
 * pending. Replies are routed by type: data responses ask the web view client for risk questions
 * again, and control messages go to the verification view. stop() unregisters the handler and
 * cancels the pending send.
 */
package unnamed;

import com.evtanix.android.component.MicroLoanVerification;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class VerificationTimedRequest extends BaseRequestHandler {

    final MicroLoanVerification verification;
    private ScheduledFuture future = null;
    private long delayMillis = 20; // ms
    private TimeUnit unit = TimeUnit.MILLISECONDS;

    public VerificationTimedRequest(MicroLoanVerification verification) {
        this.verification = verification;
    }

    /**
     * Registers this handler again on every call and returns the new id, or -1 if registration
     * throws.
     */
    final int getRequestId() {
        int reqId = -1;
        try {
            reqId = RequestRegistry.register(this);
        } catch (RequestException e) {
            e.printStackTrace();
        }
        return reqId;
    }

    public void stop() {
        RequestRegistry.unregister(this);
        SchedulerUtil.cancelFuture(future, true);
        future = null;
    }

    @Override
    public void receive(NetResponse response) {
        if (response instanceof DataResponse) {
            MicroLoanVerification.getWebViewClient(verification).sendRiskQuestionRequest();
        } else if (response instanceof CtrlDataMessage) {
            verification.handleCtrlData((CtrlDataMessage)response);
        }
    }

    @Override
    public void request() {
        TimedRequestTask task = new TimedRequestTask(this);
        // Cancelling first means calls less than 20 ms apart collapse into a single send.
        SchedulerUtil.cancelFuture(future, true);
        future = SchedulerUtil.getScheduler().schedule(task, delayMillis, unit);
    }
}
