package unnamed;

import com.evtanix.android.component.CurveCtrl;
import com.evtanix.android.component.CurveUnit;

import java.util.List;

/**
 * 溢价刷新触发任务
 */
public class PremiumRefreshTask implements Runnable {
    /**
     * 曲线控件
     */
    final CurveCtrl curveCtrl;

    /**
     * 构造函数
     *
     * @param curveCtrl
     */
    public PremiumRefreshTask(CurveCtrl curveCtrl) {
        this.curveCtrl = curveCtrl;
    }

    /**
     * The raw list is cast unchecked. An element that is not a CurveUnit throws
     * ClassCastException, and an empty list does nothing.
     */
    @Override
    public void run() {
        // 遍历曲线，执行刷新
        for (CurveUnit unit : (List<CurveUnit>) CurveCtrl.getCurveUnits(curveCtrl)) {
            unit.checkPremium();
        }

    }

}
