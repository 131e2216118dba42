/*
 * Handler bound to one PledgePage. Message 7 passes the decoded table reply to
 * PledgePage.handleLoanResponse on the handler's thread.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.evtanix.android.component.PledgePage;

public class PledgeTableHandler extends Handler {
	final PledgePage page;

	public PledgeTableHandler(PledgePage page) {
		this.page = page;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		// Only code 7 carrying a LoanResponse is passed on; anything else is ignored.
		case 7:
			if ((msg.obj instanceof LoanResponse))
				PledgePage.handleLoanResponse(this.page, (LoanResponse) msg.obj);
		default:
		}
	}
}
