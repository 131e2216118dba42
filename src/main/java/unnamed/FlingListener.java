package unnamed;

import com.evtanix.android.component.CurveHorizontalScrollView;

/**
 * Receives horizontal fling velocity from the scroll view.
 */
public interface FlingListener {
  /**
   * 快速滑动时的回调事件
   * @param scrollView
   * @param velocityX
   */
  void onFling(CurveHorizontalScrollView scrollView,int velocityX);
}
