/*
 * Reacts to a new loan term. It stores the mapped term index on the loan, recomputes repayment and
 * interest from the amount input and that term's rate and day count, and writes both to their
 * views.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.evtanix.android.component.xed.XedLoan;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class LoanTermSelectListener implements AdapterView.OnItemSelectedListener {
	final XedLoan loan;

	public LoanTermSelectListener(XedLoan loan) {
		this.loan = loan;
	}

	public void onItemSelected(AdapterView<?> adapterView, View view, int position,
			long id) {
		XedLoan.setTermIndex(loan, loan.transferIndex(position));
		// A blank amount input counts as 0, giving 0.00 for both lines.
		double amount = 0.0D;
		if (!XedLoan.getAmountInput(loan).getText().toString().trim().equals("")) {
			amount = Double.parseDouble(XedLoan.getAmountInput(loan).getText().toString()
					.trim());
		}
		// rate strings carry one trailing unit character
		double rate = Double.parseDouble(XedLoan.getRates(loan)[XedLoan.getTermIndex(loan)]
				.substring(0, XedLoan.getRates(loan)[XedLoan.getTermIndex(loan)].length() - 1));
		// Interest is amount × rate × days / 36000, which treats the rate as a percent over a
		// 360-day year. For example, 10000 at 7.2 for 30 days gives 60.00 interest and 10060.00
		// repayment.
		Double repayment = (amount * rate * Integer.parseInt(XedLoan.getTermDays(loan)[XedLoan
				.getTermIndex(loan)])) / 36000D + amount;
		Double interest = (amount * rate * Integer.parseInt(XedLoan.getTermDays(loan)[XedLoan
				.getTermIndex(loan)])) / 36000D;

		// Rounded half-up to two decimals.
		XedLoan.getRepayView(loan).setText(
				(new StringBuilder("\u8FD8\u6B3E\u91D1\u989D:")).append(
						BigDecimal.valueOf(repayment).setScale(2, RoundingMode.HALF_UP))
						.toString());
		XedLoan.getInterestView(loan).setText(
				(new StringBuilder("\u9884\u8BA1\u5229\u606F:")).append(
						BigDecimal.valueOf(interest).setScale(2, RoundingMode.HALF_UP))
						.toString());
	}

	public void onNothingSelected(AdapterView<?> parent) {

	}

}
