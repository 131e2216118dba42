/*
 * When run, marks the UI context's current call active; does nothing if there is no current call.
 */
package unnamed;

import com.evtanix.plat.android.Hexin;

// 经校验的券商应用启动：本次调用成为活动调用（切到第 4 个标签时结束）
public class DelayedStartTask implements Runnable {

	private Hexin hexin;

	public DelayedStartTask(Hexin hexin) {
		this.hexin = hexin;
	}

	public void run() {
		CallSession call = Hexin.getUiContext(hexin).getCurrentCall();
		if (call != null) {
			call.setActive(true);
		}
	}
}
