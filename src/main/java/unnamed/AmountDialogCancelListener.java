/*
 * Handles the negative button of the loan amount dialog by dismissing it, leaving the row's amount
 * and checked state untouched.
 */
package unnamed;

import android.content.DialogInterface;

class AmountDialogCancelListener implements DialogInterface.OnClickListener {
	final LoanAmountClickListener clickListener;

	AmountDialogCancelListener(
			LoanAmountClickListener 
					loanAmountClickListener) {
		this.clickListener = loanAmountClickListener;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
