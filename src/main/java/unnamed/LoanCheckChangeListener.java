/*
 * One checkbox listener is built per loan row from the adapter and that row's position. Every
 * toggle writes into the adapter's shared XedLoan under that position and then recomputes the
 * totals, whether or not the share and fee work ran.
 */
package unnamed;

import android.widget.CompoundButton;

import com.evtanix.android.component.xed.XedLoan;

/**
 * Stores the row's checked state. Checking a row that has an amount works out its pledged shares
 * and queries its fee; the totals are then computed again.
 */
public class LoanCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
	final LoanListAdapter adapter;
	final int position;

	LoanCheckChangeListener(LoanListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	public void onCheckedChanged(CompoundButton button, boolean checked) {
		XedLoan loan = adapter.loan;
		loan.checkedStates.put(position, checked);
		// Unchecking a row, or checking a row whose amount is zero or less, skips the share and
		// fee steps but still reaches the totals step.
		if (checked && loan.loanAmounts.get(position) > 0) {
			loan.setLoanAmount(position);
			XedLoan.getFeeQueryHandler(loan).scheduleQuery(position);
		}
		// run() is called directly, so the totals are recomputed on the calling thread before this
		// callback returns.
		new RecalcTotalsTask(new AmountDialogConfirmListener(new LoanAmountClickListener(adapter, null, position), null,
				XedLoan.getRates(loan))).run();
	}
}
