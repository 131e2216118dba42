/*
 * Writes the loan's available amount to its label with two decimals, then refreshes the loan list
 * so rows rebind from current data.
 */
package unnamed;

import com.evtanix.android.component.xed.XedLoan;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class UpdateLoanAmountTask implements Runnable {
	final XedLoan loan;

	public UpdateLoanAmountTask(XedLoan loan) {
		this.loan = loan;
	}

	public void run() {
		// Rounded half-up, so 1234.5 shows as 1234.50.
		BigDecimal available = BigDecimal.valueOf(XedLoan.getAvailableAmount(this.loan)
				.doubleValue());
		XedLoan.getAvailableView(this.loan).setText(
				"可借金额:"
						+ available.setScale(2, RoundingMode.HALF_UP) + "元");
		// Skipped while no list adapter exists on the loan.
		if (XedLoan.getLoanListAdapter(this.loan) != null)
			XedLoan.getLoanListAdapter(this.loan).notifyDataSetChanged();
	}
}
