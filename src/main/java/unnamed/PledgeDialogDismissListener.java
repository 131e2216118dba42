/*
 * Click listener that closes the dialog given at construction; when that dialog is null, a click
 * does nothing.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.component.MicroLoanAddPledge;

public class PledgeDialogDismissListener implements View.OnClickListener {

	final MicroLoanAddPledge pledge;
	final Dialog dialog;
	
	
	public PledgeDialogDismissListener(MicroLoanAddPledge pledge, Dialog dialog) {
		this.pledge = pledge;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}
