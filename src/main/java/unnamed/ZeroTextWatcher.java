package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.evtanix.android.component.xed.XedLoan;

/**
 * Empties the amount field when it holds exactly "0" or "0.00".
 */
public class ZeroTextWatcher implements TextWatcher {
	final XedLoan loan;

	public ZeroTextWatcher(XedLoan loan2) {
		this.loan = loan2;
	}

	public void afterTextChanged(Editable arg1) {
		if (XedLoan.getAmountInput(loan).getText().toString().equals("0.00")
				|| XedLoan.getAmountInput(loan).getText().toString().equals("0"))
			XedLoan.getAmountInput(loan).setText("");
	}

	public void beforeTextChanged(CharSequence arg1, int arg2, int arg3,
			int arg4) {

	}

	public void onTextChanged(CharSequence arg1, int arg2, int arg3, int arg4) {

	}

}
