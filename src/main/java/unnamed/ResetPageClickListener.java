/*
 * Dialog button handler that closes the dialog when one is given and then resets the loan page.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.component.xed.XedLoan;

public class ResetPageClickListener implements DialogInterface.OnClickListener {
	final XedLoan loan;

	public ResetPageClickListener(XedLoan loan) {
		this.loan = loan;
	}

	public void onClick(DialogInterface dialog, int position) {
		if (dialog != null)
			dialog.dismiss();
		this.loan.resetPage();
	}
}
