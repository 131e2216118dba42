/*
 * Reacts to messages for the hbJJjjsh page. Code 7 clears the form and sends request 2679 with id
 * 20404 for the page's session. Code 6 shows a toast, and code 4 passes control-data replies to
 * the page.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.evtanix.android.component.hbJJjjsh;

/**
 * Runs on the thread whose Looper it was created on. Unknown "what" codes are ignored.
 */
public class HbjjMessageHandler extends Handler {
	final hbJJjjsh page;

	public HbjjMessageHandler(hbJJjjsh page) {
		this.page = page;
	}
	
	public void handleMessage(Message msg) {
		switch (msg.what) {
		default:
			break;
		case 7:
			// All four inputs are cleared before the request goes out. The request carries no
			// body.
			hbJJjjsh.getCodeInput(page).setText("");
			hbJJjjsh.getNameInput(page).setText("");
			hbJJjjsh.getPriceInput(page).setText("");
			hbJJjjsh.getCountInput(page).setText("");
			// The session id is read from the page at the moment the message is handled.
			AppUtil.sendRequest(2679, 20404, hbJJjjsh.getSessionId(page),
					null);
			break;
		case 6:
			// Shown for 4000 with flag 1, the same toast the CNJJjjsg handler shows for code 6.
			ToastUtil
					.makeText(
							page.getContext(),
							page.getContext().getResources()
									.getString(2131296604), 4000, 1)
					.show();
			break;
		case 4:
			// Any other payload type is dropped silently.
			if ((msg.obj instanceof CtrlDataMessage)) {
				hbJJjjsh.handleCtrlData(page,
						(CtrlDataMessage) msg.obj);
			}
			break;
		}
	}
}
