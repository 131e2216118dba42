/*
 * Applies the amount typed into the dialog opened by LoanAmountClickListener to one loan row.
 * Input that fails isInputOk is reported through an AmountErrorTask. Valid input is stored in
 * loanAmounts and may refresh that row's fee query; the row is then checked and a RecalcTotalsTask
 * is posted to rebuild the totals. The row's holder, position and adapter all come from the shared
 * amountHandler.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.EditText;

import com.evtanix.android.component.xed.XedLoan;

class AmountDialogConfirmListener implements DialogInterface.OnClickListener {
	final LoanAmountClickListener amountHandler;
	final EditText input;
	/**
	 * Rates array as read when the dialog was opened; RecalcTotalsTask uses it for the interest
	 * line.
	 */
	final String[] loanRates;

	AmountDialogConfirmListener(
			LoanAmountClickListener 
					loanAmountClickListener,
			EditText editText, String[] loanRates) {		
		this.amountHandler = loanAmountClickListener;
		this.input = editText;
		this.loanRates = loanRates;
	}

	public void onClick(DialogInterface dialog, int which) {
		if ((this.input == null) || (this.input.getText().toString()== null)){
			return;
		}
		// The label is set before validation, so an invalid entry stays on screen until
		// AmountErrorTask replaces it with the prompt.
		if ("".equals(this.input.getText().toString())){
			this.amountHandler.holder.amountView.setText("请输入借款金额");	
		} else {
			this.amountHandler.holder.amountView.setText(this.amountHandler.adapter.loan.formatLongValue(this.input
					.getText().toString().trim()));
		}
		if (!this.amountHandler.adapter.loan.isInputOk(this.input
				.getText().toString())) {
			this.amountHandler.adapter.loan.post(new AmountErrorTask(this));
		} else {
		    try
            {
                // Input that passed isInputOk but still fails Double parsing is stored as 0.0, so
                // the row keeps an entry.
                this.amountHandler.adapter.loan.loanAmounts.put(this.amountHandler.position,Double.valueOf(this.input.getText().toString().trim()));
            } catch (NumberFormatException exception)
            {
                exception.printStackTrace();
                this.amountHandler.adapter.loan.loanAmounts.put(this.amountHandler.position,0.0);
            }
            
            // The fee query is only refreshed when the row was already checked or already has a
            // fee. This check must run before setChecked(true) below.
            if (this.amountHandler.holder.checkBox.isChecked() || this.amountHandler.adapter.loan.feeAmounts.get(this.amountHandler.position) != null) {
                this.amountHandler.adapter.loan.setLoanAmount(this.amountHandler.position);
                XedLoan.getFeeQueryHandler(this.amountHandler.adapter.loan).scheduleQuery(this.amountHandler.position);
            }
            
            // If the box was unchecked, this fires whatever change listener LoanListAdapter
            // installed on it.
            this.amountHandler.holder.checkBox.setChecked(true);
            this.amountHandler.adapter.loan.checkedStates.put(this.amountHandler.position, true);
            this.amountHandler.adapter.loan.post(new RecalcTotalsTask(this));
		}
	}
}
