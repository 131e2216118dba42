/*
 * Runnable that makes the curve control carry out its deferred refresh when it is posted or
 * scheduled.
 */
package unnamed;

import com.evtanix.android.component.CurveCtrl;

/**
 * 曲线控件刷新任务
 */
public class CurveRefreshTask implements Runnable {

    /**
     * 曲线控件
     */
    final CurveCtrl curveCtrl;

    /**
     * 构造函数
     *
     * @param curveCtrl
     */
    public CurveRefreshTask(CurveCtrl curveCtrl) {
        this.curveCtrl = curveCtrl;
    }

    @Override
    public void run() {
        // The refresh goes through CurveCtrl's static helper, with this task's control as its
        // argument.
        CurveCtrl.doLazyRefresh(curveCtrl);

    }

}
