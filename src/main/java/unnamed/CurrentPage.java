/*
 * Wraps an Activity and keeps at most one progress dialog open: showing a new one always dismisses
 * the previous one first.
 */
package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;

// 当前页面所在的界面，管理网页加载时的等待框（同时只有一个）
public class CurrentPage {

	private Activity activity;
	private ProgressDialog waitDialog;

	public CurrentPage(Activity activity) {
		this.activity = activity;
	}

	public Activity getActivity() {
		return activity;
	}

	// 可取消；取消时交给 listener
	public void showWaitDialog(DialogInterface.OnCancelListener listener, String title, String message) {
		dismissWaitDialog();
		// The two true flags make the dialog indeterminate and cancelable by the user.
		waitDialog = ProgressDialog.show(activity, title, message, true, true, listener);
	}

	public void dismissWaitDialog() {
		if (waitDialog != null) {
			waitDialog.dismiss();
			waitDialog = null;
		}
	}
}
