/*
 * Sends the fee query for one loan row and routes the reply back to the loan. Each scheduleQuery
 * call cancels the pending FeeQueryTask and schedules a new one after the delay, so calls made
 * within the delay leave only the latest one pending. The task asks buildQueryParams for the body
 * and registers this handler for a session id. receive then hands CtrlDataMessage replies to
 * loan.handleFeeResponse.
 */
package unnamed;

import com.evtanix.android.component.xed.XedLoan;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class FeeQueryHandler extends BaseRequestHandler {
	/**
	 * Debounce delay, read with timeUnit: 20 milliseconds.
	 */
	private long delay = 20L;
	final XedLoan loan;
	private ScheduledFuture future = null;
	private TimeUnit timeUnit = TimeUnit.MILLISECONDS;

	public FeeQueryHandler(XedLoan loan) {
		this.loan = loan;
	}

	/**
	 * Each call registers this handler again; -1 is returned when registration throws.
	 */
	final int getSessionId() {
		int sessionId = -1;
		try {
			sessionId = RequestRegistry.register(this);
		} catch (RequestException e) {
			e.printStackTrace();			
		}
		return sessionId;
	}

	public void cancelQuery() {
		RequestRegistry.unregister(this);
		SchedulerUtil.cancelFuture(this.future, true);
		this.future = null;
	}

	public String buildQueryParams(int position) {
		String str = null;
		// Returns null unless the row has a share count, a pledge price, a stock item and an
		// amount; the pledge price is checked but not sent.
		if ((this.loan.shareCounts.get(Integer.valueOf(position)) != null)
				&& (this.loan.pledgePrices.get(Integer.valueOf(position)) != null)
				&& (XedLoan.getStockItems(this.loan).get(position) != null)
				&& (this.loan.loanAmounts.get(Integer.valueOf(position)) != null)) {
			StockItem stock = (StockItem) XedLoan.getStockItems(this.loan).get(
					position);
			Object[] values = new Object[3];
			values[0] = stock.getCode();
			values[1] = this.loan.shareCounts.get(Integer.valueOf(position));
			values[2] = this.loan.loanAmounts.get(Integer.valueOf(position));
			// Lines are joined by "\r\n"; with an amount of 50000.0 the last line reads
			// "ctrlvalue_2=50000.0".
			str = String.format("ctrlcount=3\r\nctrlid_0=36676\r\nctrlvalue_0=%s\r\nctrlid_1=36677\r\nctrlvalue_1=%s\r\nctrlid_2=36686\r\nctrlvalue_2=%s",values);
		}
		return str;
	}

	public void receive(NetResponse response) {
		// Replies of any other type are ignored.
		if ((response instanceof CtrlDataMessage))
			this.loan.handleFeeResponse((CtrlDataMessage) response);
	}

	public void request() {
	}

	public void scheduleQuery(int position) {
		FeeQueryTask task = new FeeQueryTask(this, position);
		SchedulerUtil.cancelFuture(this.future, true);
		this.future = SchedulerUtil.getScheduler().schedule(task,
				this.delay, this.timeUnit);
	}
}
