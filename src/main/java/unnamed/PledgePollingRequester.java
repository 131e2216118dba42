/*
 * Schedules the pledge page's request on a shared scheduler after a short delay and passes loan
 * responses back to the page. Each request call cancels the task held from the previous call
 * before it schedules a new PledgePollingTask. cancelRequest removes this instance from the
 * registry and cancels the held task.
 */
package unnamed;

import com.evtanix.android.component.MicroLoanAddPledge;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class PledgePollingRequester extends BaseRequestHandler {

	final MicroLoanAddPledge pledge;
	private ScheduledFuture pendingTask;
	private long delayMillis;
	private TimeUnit timeUnit;
	
	
	public PledgePollingRequester(MicroLoanAddPledge pledge) {
		pendingTask = null;
		// Used together with timeUnit to give a delay of 20 ms.
		delayMillis = 20L;
		timeUnit = TimeUnit.MILLISECONDS;
		this.pledge = pledge;
	}

	final int getRequestId() {
		// -1 is returned when the registry lookup throws.
		int requestId = -1;
		try {
			requestId = RequestRegistry.getInstanceId(this);
		} catch (RequestException e) {
			e.printStackTrace();
		}
		return requestId;
	}

	public void cancelRequest() {
	    RequestRegistry.removeInstance(this);
	    SchedulerUtil.cancelFuture(pendingTask, true);
	    pendingTask = null;
	}

	@Override
	public void receive(NetResponse netResponse) {
		// Responses of any other type are ignored.
		if (netResponse instanceof LoanResponse) {
			MicroLoanAddPledge.handleResponse(pledge, (LoanResponse) netResponse);
		}
	}

	@Override
	public void request() {
		PledgePollingTask task = new PledgePollingTask(this);
		SchedulerUtil.cancelFuture(pendingTask, true);
		pendingTask = SchedulerUtil.getScheduler().schedule(task, delayMillis, timeUnit);
	}
}
