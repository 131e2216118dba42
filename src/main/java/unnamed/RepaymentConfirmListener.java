/*
 * Dialog button listener that always closes the dialog. Only when it is built with code 3008 does
 * it first send message 7 to the repayment page's handler and call request.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.component.MicroLoanRepayment;

public class RepaymentConfirmListener implements DialogInterface.OnClickListener {

	final MicroLoanRepayment repayment;
	final int code;
	
	
	public RepaymentConfirmListener(MicroLoanRepayment repayment, int code) {
		this.repayment = repayment;
		this.code = code;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (code == 3008) {
        	MicroLoanRepayment.getHandler(repayment).sendEmptyMessage(7);
        	repayment.request();
        }
		dialog.dismiss();
	}
}
