/*
 * Pairs a frame id with its view; visibility is read live from the view, so hiding the view makes
 * isVisible false at once.
 */
package unnamed;

import android.view.View;

// 一个页面：页面号和由页面布局生成的视图
public class BaseFrame {

	private int frameId;
	private View view;

	public BaseFrame(int frameId, View view) {
		this.frameId = frameId;
		this.view = view;
	}

	public int getFrameId() {
		return frameId;
	}

	public View getView() {
		return view;
	}

	public boolean isVisible() {
		return view.getVisibility() == View.VISIBLE;
	}
}
