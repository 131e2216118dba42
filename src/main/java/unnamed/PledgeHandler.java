/*
 * Dispatches the pledge page's messages by code. Code 2 redraws the stock list and 3 submits. Code
 * 4 puts the message object's text into the amount view. Code 5 shows that text in an error dialog
 * whose button leads to code 6. Code 6 resets the page data and redraws.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.evtanix.android.component.MicroLoanAddPledge;

public class PledgeHandler extends Handler {

	final MicroLoanAddPledge pledge;
	
	
	public PledgeHandler(MicroLoanAddPledge pledge) {
		this.pledge = pledge;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 2:
				if (MicroLoanAddPledge.getListAdapter(pledge) != null) {
					MicroLoanAddPledge.getListAdapter(pledge).notifyDataSetChanged();
				}
				break;
			case 3:
				MicroLoanAddPledge.submit(pledge);
				break;
			case 4:
				if (msg != null) {
					// Codes 4 and 5 need a non-null obj, because toString is called on it.
					MicroLoanAddPledge.getAmountView(pledge).setText(msg.obj.toString());
				}
				break;
			case 5:
				if (msg != null) {
					pledge.showRetMsgDialog(msg.obj.toString(), new PledgeErrorDialogListener(pledge));
				}
				break;
			case 6:
				pledge.resetPageData();
				if (MicroLoanAddPledge.getListAdapter(pledge) != null) {
					MicroLoanAddPledge.getListAdapter(pledge).notifyDataSetChanged();
				}
				break;
		}
	}
}
