/*
 * Implementers receive the frame on attach and switch, and both indexes on an index change.
 */
package unnamed;

// 页面切换的监听者
public interface FrameListener {

	void onFrameAttached(BaseFrame frame);

	// mode：-1 直接显示，1、2 翻转动画
	void onFrameSwitched(BaseFrame frame, int mode);

	void onFrameIndexChanged(int oldIndex, int newIndex);
}
