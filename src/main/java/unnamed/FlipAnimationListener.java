/*
 * Listens to the first half of a flip. When that half ends, it puts the new frame in place without
 * animation. It then starts the second half on the container: 500 ms, decelerating, and centered
 * on the container.
 */
package unnamed;

import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;

import com.evtanix.plat.android.Hexin;

// 翻转的前半程结束：换上新页面，再播后半程（方向 1 从 270° 转到 360°，方向 2 从 90° 转回 0°）
public class FlipAnimationListener implements Animation.AnimationListener {

	private Hexin hexin;
	private BaseFrame frame;
	private int direction;

	public FlipAnimationListener(Hexin hexin, BaseFrame frame, int direction) {
		this.hexin = hexin;
		this.frame = frame;
		this.direction = direction;
	}

	public void onAnimationStart(Animation animation) {
	}

	public void onAnimationRepeat(Animation animation) {
	}

	public void onAnimationEnd(Animation animation) {
		hexin.onFrameSwitched(frame, -1);
		ViewGroup container = hexin.frameContainer;
		float centerX = container.getWidth() / 2.0f;
		float centerY = container.getHeight() / 2.0f;
		// Any direction other than 1 takes the 90-to-0 branch; a depth of 0 means no Z push.
		FlipAnimation second = direction == 1 ? new FlipAnimation(270.0f, 360.0f, centerX, centerY, 0.0f, false)
				: new FlipAnimation(90.0f, 0.0f, centerX, centerY, 0.0f, false);
		second.setDuration(500L);
		// fillAfter keeps the end pose, 360 or 0 degrees, both of which show the face unrotated.
		second.setFillAfter(true);
		second.setInterpolator(new DecelerateInterpolator());
		container.startAnimation(second);
	}
}
