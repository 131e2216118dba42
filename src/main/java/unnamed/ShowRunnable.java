/*
 * Shows an alert dialog titled with JHLCkh.getResponseKey and filled with JHLCkh.getResponseValue
 * for the view; its one button has a resource label and a null listener, so pressing it only
 * closes the dialog.
 */
package unnamed;

import android.app.AlertDialog;

import com.evtanix.android.component.JHLCkh;

// 显示提交结果：标题为应答的 caption，内容为 content；结果码不用
public class ShowRunnable implements Runnable {
	final JHLCkh view;

	public ShowRunnable(JHLCkh view, int resultCode) {
		this.view = view;
	}

	public void run() {
		new AlertDialog.Builder(view.getContext()).setTitle(JHLCkh.getResponseKey(view))
				.setMessage(JHLCkh.getResponseValue(view))
				.setPositiveButton(view.getResources().getString(2131296554), null).show();
	}
}
