package unnamed;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.evtanix.android.component.xed.XedLoan;

class LoanAmountClickListener implements View.OnClickListener {
	final LoanListAdapter adapter;
    final LoanItemViewHolder holder;
    final int position;
	LoanAmountClickListener(LoanListAdapter paramLoanListAdapter,LoanItemViewHolder loanItemViewHolder, int paramInt) 
	{
	    this.adapter = paramLoanListAdapter;
	    this.holder = loanItemViewHolder; 
	    this.position = paramInt;
	}

	public void onClick(View paramView) {
		// The rates are read when the row is clicked and passed to the confirm listener.
		String[] loanRates = XedLoan.getRates(this.adapter.loan);
		// A new input field is made for each click, so it always starts empty.
		EditText localEditText = new EditText(this.adapter.loan.getContext());
		new AlertDialog.Builder(this.adapter.loan.getContext())
				.setTitle("借款金额").setView(localEditText)
				.setPositiveButton("确定",new AmountDialogConfirmListener(this,localEditText, loanRates))
				.setNegativeButton("取消",new AmountDialogCancelListener(this)).show();
	}
}
