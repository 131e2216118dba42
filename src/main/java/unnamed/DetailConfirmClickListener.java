/*
 * Confirms the loan detail dialog. At detail index 0 it only closes the dialog. Otherwise it sends
 * one request built from the detail item just before the index, then steps the index back by one.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.component.xed.XedLoan;

class DetailConfirmClickListener implements View.OnClickListener {
	final Dialog dialog;
	final ShowLoanDetailTask task;

	DetailConfirmClickListener(ShowLoanDetailTask showLoanDetailTask,
			Dialog detailDialog) {
		this.task = showLoanDetailTask;
		this.dialog = detailDialog;
	}

	public void onClick(View view) {
		if (XedLoan.getDetailIndex(this.task.loan) == 0) {
			this.dialog.dismiss();
		} else {
			// With a detail index of 3 this reads item 2, and the index becomes 2 after sending.
			LoanDetailValues item = (LoanDetailValues) XedLoan
					.getDetailItems(this.task.loan).get(
							-1 + XedLoan.getDetailIndex(this.task.loan));
			// Five control id/value pairs separated by "\n": value 0 is the stock code looked up
			// from the item's name in slot 0, and value 1 is the label of the current term.
			StringBuilder body = new StringBuilder();
			body
					.append("ctrlcount=5\nctrlid_0=36676\nctrlvalue_0=")
					.append(this.task.loan.getCodeByStockName(item.getValue(0))).append("\n")
					.append("ctrlid_1=").append(36748)
					.append("\n").append("ctrlvalue_1=")
					.append(XedLoan.getTermLabels(this.task.loan)[XedLoan.getTermIndex(this.task.loan)])
					.append("\n").append("ctrlid_2=").append(36719)
					.append("\n").append("ctrlvalue_2=")
					.append(item.getValue(1))
					.append("\n").append("ctrlid_3=").append(36725)
					.append("\n").append("ctrlvalue_3=")
					.append(item.getValue(3))
					.append("\n").append("ctrlid_4=").append(36749)
					.append("\n").append("ctrlvalue_4=")
					.append(XedLoan.getTermSpinner(this.task.loan).getSelectedItem());
			AppUtil.sendRequest(3107,
					21512, XedLoan.getSessionId(this.task.loan),
					body.toString());
			// Each confirm moves one item back, until index 0 turns confirm into a plain close.
			XedLoan.setDetailIndex(this.task.loan, -1 + XedLoan.getDetailIndex(this.task.loan));
			this.dialog.dismiss();
		}
	}
}
