/*
 * Dispatches messages for a CNJJjjsg page by their what code, on the Looper of the thread that
 * created the handler. Codes 3 and 4 type-check their payload and then pass it to static helpers
 * on the page. Code 7 empties the four form inputs. Code 6 shows a toast. Code 8 relabels the form
 * and changes the request ids the page uses from then on.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.evtanix.android.component.CNJJjjsg;

public class CnjjSubscribeHandler extends Handler {
	final CNJJjjsg page;

	public CnjjSubscribeHandler(CNJJjjsg page) {
		this.page = page;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		default:
			break;
		case 5:
			// A DataResponse is matched but nothing is done with it.
			if ((msg.obj instanceof DataResponse)) {
			}
			break;
		case 3:
			// A payload of any other type is dropped without notice, so a wrong obj under code 3
			// does nothing.
			if ((msg.obj instanceof LoanResponse))
				CNJJjjsg.handleLoanResponse(this.page,
						(LoanResponse) msg.obj);
			break;
		case 4:
			if ((msg.obj instanceof CtrlDataMessage))
				CNJJjjsg.handleCtrlData(this.page,
						(CtrlDataMessage) msg.obj);
			break;
		case 7:
			// Only the text is cleared; request ids already switched by code 8 stay as they are.
			CNJJjjsg.getAmountInput(this.page).setText("");
			CNJJjjsg.getRateInput(this.page).setText("");
			CNJJjjsg.getTermInput(this.page).setText("");
			CNJJjjsg.getNameInput(this.page).setText("");
			break;
		case 6:
			// Shown for 4000 with flag 1.
			ToastUtil
					.makeText(
							page.getContext(),
							page.getContext().getResources()
									.getString(2131296604), 4000, 1)
					.show();
			break;
		case 8:
			// Changes the labels and hint, and switches the two request ids to 20604 and 20605 for
			// later requests.
			CNJJjjsg.getTitleView(this.page).setText(2131297171);
			CNJJjjsg.getConfirmButton(this.page).setText(2131297050);
			CNJJjjsg.getRateInput(this.page).setHint(2131297035);
			CNJJjjsg.getNoteView(this.page).setText(2131297058);
			CNJJjjsg.setFirstRequestId(this.page, 20604);
			CNJJjjsg.setSecondRequestId(this.page, 20605);
		}
	}
}
