package unnamed;

import android.os.Handler;
import android.os.Message;

import com.evtanix.android.component.PledgePage;

public class PledgeHandler2 extends Handler {
	final PledgePage page;

	public PledgeHandler2(PledgePage page) {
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
