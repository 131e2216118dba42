/*
 * Clears the loan's amount input whenever it reads exactly "0" or "0.00", so a zero amount shows
 * as empty.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.evtanix.android.component.xed.XedLoan;

public class ZeroTextWatcher implements TextWatcher {
	final XedLoan loan;

	public ZeroTextWatcher(XedLoan loan) {
		this.loan = loan;
	}

	public void afterTextChanged(Editable s) {
		// Reads the loan's input, not the Editable passed in; if clearing re-enters this method,
		// the empty text matches neither value, so it stops there.
		if (XedLoan.getAmountInput(loan).getText().toString().equals("0.00")
				|| XedLoan.getAmountInput(loan).getText().toString().equals("0"))
			XedLoan.getAmountInput(loan).setText("");
	}

	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

}
