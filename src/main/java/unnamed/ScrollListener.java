/*
 * Callback for the scroll position of a curve horizontal scroll view.
 */
package unnamed;

import com.evtanix.android.component.CurveHorizontalScrollView;

/**
 * 滚动事件监听接口
 *
 */
public interface ScrollListener {
    void onScrollTo(CurveHorizontalScrollView scrollView, int x, int y);
}
