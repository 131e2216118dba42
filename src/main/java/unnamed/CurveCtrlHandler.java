/*
 * Handles the two message codes used by the curve control's refresh timers. Code 1 comes from
 * PeriodicTickTask. It runs a refresh and schedules a RefreshTimeoutTask four seconds later. Code
 * 2 is sent by that task when no refresh has arrived, and it reports the timeout to the control.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.evtanix.android.component.CurveCtrl;

/**
 * 曲线控件消息处理器
 */
public class CurveCtrlHandler extends Handler {

    /**
     * 曲线控件
     */
    final CurveCtrl curveCtrl;

    /**
     * 构造函数
     *
     * @param curveCtrl
     */
    public CurveCtrlHandler(CurveCtrl curveCtrl) {
        this.curveCtrl = curveCtrl;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // The refresh runs first and the timeout check is scheduled after it, so each tick
                // starts its own four-second window.
                CurveCtrl.onTimerRefresh(curveCtrl);
                // 4秒后检查是否已收到刷新
                CurveCtrl.getRefreshTimeoutTimer(curveCtrl).schedule(
                        new RefreshTimeoutTask(this),
                        4000L);
                break;
            // Sent by RefreshTimeoutTask only while the control still reports no refresh received.
            case 2:
                CurveCtrl.onRefreshTimeout(curveCtrl);
                break;
            default:
              break;
        }

    }

}
