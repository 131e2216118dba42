/*
 * Click listener that passes the pledge page and the dialog it was built with to
 * MicroLoanAddPledge.confirmDialog; the clicked view is ignored.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.component.MicroLoanAddPledge;

public class PledgeDialogConfirmListener implements View.OnClickListener {

	final MicroLoanAddPledge pledge;
	final Dialog dialog;
	
	
	public PledgeDialogConfirmListener(MicroLoanAddPledge pledge, Dialog dialog) {
		this.pledge = pledge;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		MicroLoanAddPledge.confirmDialog(pledge, dialog);
	}
}
