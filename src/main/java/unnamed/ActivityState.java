/*
 * Holds shared state about Hexin: two public fields that callers set directly, and a check on the
 * frame container's running animation.
 */
package unnamed;

import android.view.animation.Animation;

import com.evtanix.plat.android.Hexin;

// 主界面状态：横屏页打开期间 transitioning 为 true；lifecycleState 2 重启 3 开始 4 停止 5 暂停 6 恢复
public class ActivityState {

	public boolean transitioning;
	public int lifecycleState;
	private Hexin hexin;

	public ActivityState(Hexin hexin) {
		this.hexin = hexin;
	}

	// 页面翻转动画进行中
	public boolean isSwitching() {
		Animation animation = hexin.frameContainer.getAnimation();
		// An animation that is set but not yet started, or one that has already ended, counts as
		// not switching.
		return animation != null && animation.hasStarted() && !animation.hasEnded();
	}
}
