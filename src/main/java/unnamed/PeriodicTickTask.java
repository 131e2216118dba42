/*
 * TimerTask that posts message code 1 to the curve control's handler each time it fires. The
 * refresh then runs on the handler's thread rather than the timer thread.
 */
package unnamed;

import android.os.Message;

import com.evtanix.android.component.CurveCtrl;

import java.util.TimerTask;

//定时器刷新
public class PeriodicTickTask extends TimerTask {

    /**
     * 曲线控件
     */
    final CurveCtrl curveCtrl;

    /**
     * 构造函数
     *
     * @param curveCtrl
     */
    public PeriodicTickTask(CurveCtrl curveCtrl) {
        this.curveCtrl = curveCtrl;
    }

    @Override
    public void run() {
        // A new Message is built for each run.
        Message msg = new Message();
        msg.what = 1;
        CurveCtrl.getMessageHandler(curveCtrl).sendMessage(msg);
    }
}
