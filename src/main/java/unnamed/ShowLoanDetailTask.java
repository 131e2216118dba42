package unnamed;

import android.app.Dialog;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.android.component.xed.XedLoan;

public class ShowLoanDetailTask implements Runnable {
	final XedLoan loan;

	public ShowLoanDetailTask(XedLoan loan2) {
		this.loan = loan2;
	}

	public void run() {
		// If any of the three arrays is null, the dialog is never built.
		if ((XedLoan.getRates(loan) == null) || (XedLoan.getTermDays(loan) == null)
				|| (XedLoan.getTermLabels(loan) == null)) {
			loan.showRetMsgDialog("\u5F53\u524D\u9875\u9762\u6570\u636E\u6709\u8BEF!", null);
		} else {
			 Dialog localDialog = new Dialog(this.loan.getContext(), 2131427337);
			 localDialog.setContentView(2130903093);
			 ((TextView)localDialog.findViewById(2131099921)).setText(
					 "借款金额: "
					 +XedLoan.getAmountInput(this.loan).getText().toString());
			 ((TextView)localDialog.findViewById(2131099922))
			 .setText((
					 "借款周期/利率: "
					 + XedLoan.getTermDays(this.loan)
					 [XedLoan.getTermIndex(this.loan)].toString()
					 + "/"
					 + XedLoan.getRates(this.loan)
					 [XedLoan.getTermIndex(this.loan)].toString()));
			 // The list is only filled when the layout has this view.
			 ListView localListView = 
					 (ListView)localDialog.findViewById(2131099924);
			 if (localListView != null)
			 {
				 localListView.setAdapter(XedLoan.getDetailAdapter(this.loan));
			 }
			 
			((Button) localDialog.findViewById(2131099925))
			.setOnClickListener(new DetailConfirmClickListener(this, localDialog));
			((Button) localDialog.findViewById(2131099926))
			.setOnClickListener(new DetailCancelClickListener(this, localDialog));
			    localDialog.show();
		}
		
	}
}
