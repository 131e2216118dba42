/*
 * Timer task scheduled by CurveCtrlHandler four seconds after each tick. It reports a missing
 * refresh by sending code 2 back to the control's handler.
 */
package unnamed;

import android.os.Message;

import com.evtanix.android.component.CurveCtrl;

import java.util.TimerTask;

//刷新超时检查
class RefreshTimeoutTask extends TimerTask {

    /**
     * 曲线控件消息处理器
     */
    final CurveCtrlHandler handler;

    /**
     * 构造函数
     *
     * @param handler
     */
    RefreshTimeoutTask(CurveCtrlHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        // If a refresh has already been received, the task does nothing.
        if (!CurveCtrl.isRefreshReceived(handler.curveCtrl)) {
            // 超时仍未收到刷新，则通知处理器
            Message refreshMsg = new Message();
            refreshMsg.what = 2;
            CurveCtrl.getMessageHandler(handler.curveCtrl).sendMessage(refreshMsg);
            // Marking the refresh as received stops later checks from sending another timeout
            // until the flag is set false again.
            CurveCtrl.setRefreshReceived(handler.curveCtrl, true);
        }
    }
}
