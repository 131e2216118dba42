/*
 * Shows the loan detail dialog when the rates, term days and term labels are all loaded, and a
 * message dialog otherwise. The dialog shows the amount, term and rate for the current term index
 * and fills its list from the loan's detail adapter. Its confirm and cancel buttons go to
 * DetailConfirmClickListener and DetailCancelClickListener.
 */
package unnamed;

import android.app.Dialog;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.android.component.xed.XedLoan;

public class ShowLoanDetailTask implements Runnable {
	final XedLoan loan;

	public ShowLoanDetailTask(XedLoan loan) {
		this.loan = loan;
	}

	public void run() {
		if ((XedLoan.getRates(loan) == null) || (XedLoan.getTermDays(loan) == null)
				|| (XedLoan.getTermLabels(loan) == null)) {
			loan.showRetMsgDialog("\u5F53\u524D\u9875\u9762\u6570\u636E\u6709\u8BEF!", null);
		} else {
			 Dialog dialog = new Dialog(this.loan.getContext(), 2131427337);
			 dialog.setContentView(2130903093);
			 ((TextView)dialog.findViewById(2131099921)).setText(
					 "借款金额: "
					 +XedLoan.getAmountInput(this.loan).getText().toString());
			 ((TextView)dialog.findViewById(2131099922))
			 .setText((
					 "借款周期/利率: "
					 + XedLoan.getTermDays(this.loan)
					 [XedLoan.getTermIndex(this.loan)].toString()
					 + "/"
					 + XedLoan.getRates(this.loan)
					 [XedLoan.getTermIndex(this.loan)].toString()));
			 ListView list = 
					 (ListView)dialog.findViewById(2131099924);
			 // The list adapter is set only when the layout holds that list.
			 if (list != null)
			 {
				 list.setAdapter(XedLoan.getDetailAdapter(this.loan));
			 }
			 
			dialog.findViewById(2131099925)
			.setOnClickListener(new DetailConfirmClickListener(this, dialog));
			dialog.findViewById(2131099926)
			.setOnClickListener(new DetailCancelClickListener(this, dialog));
			    dialog.show();
		}
		
	}
}
