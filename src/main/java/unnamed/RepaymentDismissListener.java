/*
 * When the popup closes, clears the data of the page's spinner expand view and drops the page's
 * reference to it; when none is set, nothing happens.
 */
package unnamed;

import android.widget.PopupWindow;

import com.evtanix.android.component.MicroLoanRepayment;

public class RepaymentDismissListener implements PopupWindow.OnDismissListener {

	final MicroLoanRepayment repayment;
	
	
	public RepaymentDismissListener(MicroLoanRepayment repayment) {
		this.repayment = repayment;
	}

	@Override
	public void onDismiss() {
		if (MicroLoanRepayment.getSpinnerExpandView(repayment) != null) {
			MicroLoanRepayment.getSpinnerExpandView(repayment).clearData();
			MicroLoanRepayment.setSpinnerExpandView(repayment, null);
		}
	}
}
