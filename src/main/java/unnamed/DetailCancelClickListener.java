/*
 * Closes the loan detail dialog without sending anything or changing the detail index kept on the
 * loan.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

class DetailCancelClickListener implements View.OnClickListener {
	final Dialog dialog;
	final ShowLoanDetailTask task;

	DetailCancelClickListener(ShowLoanDetailTask showLoanDetailTask,
			Dialog detailDialog) {
		this.task = showLoanDetailTask;
		this.dialog = detailDialog;
	}

	public void onClick(View view) {
		this.dialog.dismiss();
	}
}
