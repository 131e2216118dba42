/*
 * Drives the waiting dialog and the timeout for push message fetches on the handler's thread. The
 * queue keeps a single ProgressDialog, which is created the first time code 1 needs it and reused
 * afterwards. Codes 0, 1 and 2 each cancel the pending timeout before doing anything else.
 */
package unnamed;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.evtanix.android.component.PushMessageContentPageQueue;

/**
 * Codes: 1 starts waiting with a dialog and a timeout, 0 shows a fetched message, 2 stops waiting,
 * and 3 reports a timeout and stops waiting.
 */
public class PushMessageHandler extends Handler {
	final PushMessageContentPageQueue queue;

	public PushMessageHandler(PushMessageContentPageQueue queue) {
		this.queue = queue;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// Any earlier timeout is cancelled before a new one is started at the end of this
			// case.
			PushMessageContentPageQueue.cancelTimeout(this.queue);
			if (PushMessageContentPageQueue.getProgressDialog(this.queue) == null) {
				PushMessageContentPageQueue.setProgressDialog(this.queue, new ProgressDialog(
						this.queue.getContext()));
			}else {
				if (PushMessageContentPageQueue.getProgressDialog(this.queue) != null
						&& PushMessageContentPageQueue.getProgressDialog(this.queue)
								.isShowing()) {
					PushMessageContentPageQueue.getProgressDialog(this.queue).cancel();
				}
			}
			// The dialog is cancelled if it is already showing and then shown again, so a repeated
			// code 1 reuses one dialog object instead of opening a second.
			PushMessageContentPageQueue
					.getProgressDialog(this.queue)
					.setMessage(
							this.queue.getResources()
									.getString(2131296575));
			if (PushMessageContentPageQueue.getProgressDialog(this.queue).isShowing()) {
				PushMessageContentPageQueue.getProgressDialog(this.queue).cancel();
			}
			PushMessageContentPageQueue.getProgressDialog(this.queue).show();

			PushMessageContentPageQueue.startTimeout(this.queue);
			break;
		case 0:
			PushMessageContentPageQueue.cancelTimeout(this.queue);
			if (PushMessageContentPageQueue.getProgressDialog(this.queue) != null
					&& PushMessageContentPageQueue.getProgressDialog(this.queue).isShowing()) {
				PushMessageContentPageQueue.getProgressDialog(this.queue).cancel();
			}
			// Code 0 expects msg.obj to be the PushMessageInfo to display.
			PushMessageInfo pmi = (PushMessageInfo) msg.obj;
			PushMessageContentPageQueue.showMessage(this.queue, pmi);
			break;
		case 3:
			// Shows the toast, then stops waiting as code 2 does.
			Toast.makeText(this.queue.getContext(), "请求超时", Toast.LENGTH_SHORT).show();
		case 2:
			PushMessageContentPageQueue.cancelTimeout(this.queue);
			// The dialog does not exist yet if code 1 was never handled, hence the null check.
			if ((PushMessageContentPageQueue.getProgressDialog(this.queue) != null)
					&& (PushMessageContentPageQueue.getProgressDialog(this.queue).isShowing())) {
				PushMessageContentPageQueue.getProgressDialog(this.queue).cancel();
			}
			break;
		default:
		}
	}
}
