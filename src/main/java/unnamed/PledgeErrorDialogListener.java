/*
 * After a button of the pledge error dialog is pressed, closes the dialog and sends message 6 to
 * the page's handler. In PledgeHandler, code 6 resets the page data and redraws the stock list.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.component.MicroLoanAddPledge;

public class PledgeErrorDialogListener implements DialogInterface.OnClickListener {

	final MicroLoanAddPledge pledge;
	
	
	PledgeErrorDialogListener(MicroLoanAddPledge pledge) {
		this.pledge = pledge;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (dialog != null) {
			dialog.dismiss();
		}
		MicroLoanAddPledge.getHandler(pledge).sendEmptyMessage(6);
	}
}
