/*
 * Frame whose reset scrolls its view back to the top-left corner.
 */
package unnamed;

import android.view.View;

// 可滚动的页面；转横屏前回到顶部
public class ScrollableFrame extends BaseFrame {

	public ScrollableFrame(int frameId, View view) {
		super(frameId, view);
	}

	public void reset() {
		getView().scrollTo(0, 0);
	}
}
