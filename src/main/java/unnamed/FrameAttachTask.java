/*
 * Wraps one onFrameSwitched call with mode -1 so it can be posted and run later.
 */
package unnamed;

import com.evtanix.plat.android.Hexin;

// 页面视图放进主界面（不翻转）
public class FrameAttachTask implements Runnable {

	private Hexin hexin;
	private BaseFrame frame;

	public FrameAttachTask(Hexin hexin, BaseFrame frame) {
		this.hexin = hexin;
		this.frame = frame;
	}

	public void run() {
		hexin.onFrameSwitched(frame, -1);
	}
}
