/*
 * Touch listener that dismisses the curve control's popup window, if one exists, on any touch.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.evtanix.android.component.CurveCtrl;

//触屏事件
public class PopupDismissTouchListener implements View.OnTouchListener {

    /**
     * 曲线控件
     */
    final CurveCtrl curveCtrl;

    /**
     * 构造函数
     *
     * @param curveCtrl
     */
    public PopupDismissTouchListener(CurveCtrl curveCtrl) {
        this.curveCtrl = curveCtrl;
    }

    /*
     * @see android.view.View.OnTouchListener#onTouch(android.view.View, android.view.MotionEvent)
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (CurveCtrl.getPopupWindow(curveCtrl) != null)
            CurveCtrl.getPopupWindow(curveCtrl).dismiss();
        // Every touch is reported as consumed, including touches when no popup is shown, so the
        // view's own handling does not receive them.
        return true;
    }
}
