/*
 * Opens the loan amount dialog for one row when its amount label is tapped, wiring the confirm
 * button to AmountDialogConfirmListener and the cancel button to AmountDialogCancelListener.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.evtanix.android.component.xed.XedLoan;

class LoanAmountClickListener implements View.OnClickListener {
	final LoanListAdapter adapter;
    final LoanItemViewHolder holder;
    final int position;
	LoanAmountClickListener(LoanListAdapter adapter,LoanItemViewHolder holder, int position) 
	{
	    this.adapter = adapter;
	    this.holder = holder; 
	    this.position = position;
	}

	public void onClick(View view) {
		String[] loanRates = XedLoan.getRates(this.adapter.loan);
		// A new EditText is made on each tap, so each dialog starts empty.
		EditText input = new EditText(this.adapter.loan.getContext());
		new AlertDialog.Builder(this.adapter.loan.getContext())
				.setTitle("借款金额").setView(input)
				.setPositiveButton("确定",new AmountDialogConfirmListener(this,input, loanRates))
				.setNegativeButton("取消",new AmountDialogCancelListener(this)).show();
	}
}
