package unnamed;

import com.evtanix.android.component.xed.XedLoan;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class FeeQueryHandler extends BaseRequestHandler {
	/**
	 * Queries are delayed by 20 ms. A new schedule inside that window replaces the pending one.
	 */
	private long delay = 20L;
	final XedLoan loan;
	private ScheduledFuture future = null;
	private TimeUnit timeUnit = TimeUnit.MILLISECONDS;

	public FeeQueryHandler(XedLoan paramXedLoan) {
		this.loan = paramXedLoan;
	}

	/**
	 * Registers this handler each time it is called. Returns -1 when registration fails.
	 */
	final int getSessionId() {
		int i = -1;
		try {
			i = RequestRegistry.register(this);
		} catch (RequestException localRequestException) {
			localRequestException.printStackTrace();			
		}
		return i;
	}

	/**
	 * Unregisters first so that late responses are not delivered, then cancels any pending query.
	 */
	public void cancelQuery() {
		RequestRegistry.unregister(this);
		SchedulerUtil.cancelFuture(this.future, true);
		this.future = null;
	}

	/**
	 * Returns null unless the share count, pledge price, stock item and loan amount for this
	 * position are all present. Fields are separated by CRLF.
	 */
	public String buildQueryParams(int paramInt) {
		String str = null;
		if ((this.loan.shareCounts.get(Integer.valueOf(paramInt)) != null)
				&& (this.loan.pledgePrices.get(Integer.valueOf(paramInt)) != null)
				&& (XedLoan.getStockItems(this.loan).get(paramInt) != null)
				&& (this.loan.loanAmounts.get(Integer.valueOf(paramInt)) != null)) {
			StockItem localStockItem = (StockItem) XedLoan.getStockItems(this.loan).get(
					paramInt);
			Object[] arrayOfObject = new Object[3];
			arrayOfObject[0] = localStockItem.getCode();
			arrayOfObject[1] = this.loan.shareCounts.get(Integer.valueOf(paramInt));
			arrayOfObject[2] = this.loan.loanAmounts.get(Integer.valueOf(paramInt));
			str = String.format("ctrlcount=3\r\nctrlid_0=36676\r\nctrlvalue_0=%s\r\nctrlid_1=36677\r\nctrlvalue_1=%s\r\nctrlid_2=36686\r\nctrlvalue_2=%s",arrayOfObject);
		}
		return str;
	}

	public void receive(NetResponse paramNetResponse) {
		if ((paramNetResponse instanceof CtrlDataMessage))
			this.loan.handleFeeResponse((CtrlDataMessage) paramNetResponse);
	}

	public void request() {
	}

	public void scheduleQuery(int paramInt) {
		FeeQueryTask localFeeQueryTask = new FeeQueryTask(this, paramInt);
		// Cancels the previous pending query before scheduling, so only the last position asked
		// for within the delay is queried.
		SchedulerUtil.cancelFuture(this.future, true);
		ScheduledExecutorService localScheduledExecutorService = SchedulerUtil
				.getScheduler();
		this.future = localScheduledExecutorService.schedule(localFeeQueryTask,
				this.delay, this.timeUnit);
	}
}
