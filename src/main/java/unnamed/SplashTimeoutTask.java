/*
 * Runs once from the Timer: it cancels the timer and, unless the login check has already finished,
 * marks it finished and dismisses Hexin's dialog.
 */
package unnamed;

import android.app.Dialog;

import java.util.Timer;
import java.util.TimerTask;

import com.evtanix.plat.android.Hexin;

// 启动 6 秒后不再等登录检查：关掉等待对话框（在界面线程上）
public class SplashTimeoutTask extends TimerTask {

	private Hexin hexin;
	private Timer timer;

	public SplashTimeoutTask(Hexin hexin, Timer timer) {
		this.hexin = hexin;
		this.timer = timer;
	}

	public void run() {
		// Cancelling first means the timer never fires this task again, even on the early-return
		// path.
		timer.cancel();
		if (Hexin.isLoginChecked(hexin)) {
			return;
		}
		Hexin.setLoginCheckedOf(hexin, true);
		final Dialog dialog = Hexin.getDialog(hexin);
		if (dialog != null) {
			// run executes on the timer thread, so the dismiss is posted to the UI thread; the
			// dialog is captured in a final local for the inner Runnable.
			hexin.runOnUiThread(new Runnable() {
				public void run() {
					dialog.dismiss();
				}
			});
		}
	}
}
