/*
 * Sets the analysis cycle type on both the curve control and one of its curve units, according to
 * the chart kind. For a K-line chart it takes the last cycle in the control's list that is not in
 * the unsupported set. For a time-sharing chart it uses CYCLE_FENSHI. For any other kind it does
 * nothing.
 */
package unnamed;

import com.evtanix.android.component.CurveCtrl;
import com.evtanix.android.component.CurveUnit;

import java.util.List;

/**
 * 更新分析周期触发任务
 */
public class CycleTypeUpdateTask implements Runnable {

    /**
     * 曲线控件
     */
    final CurveCtrl curveCtrl;

    /**
     * 需要更新的曲线
     */
    final CurveUnit unit;

    /**
     * 构造函数
     *
     * @param curveCtrl
     * @param unit
     */
    public CycleTypeUpdateTask(CurveCtrl curveCtrl, CurveUnit unit) {
        this.curveCtrl = curveCtrl;
        this.unit = unit;
    }

    @Override
    public void run() {
        // When the list is null or empty, nothing is changed, not even to the 7103 fallback.
        if (curveCtrl.isKline()) {
            // 如果周期列表不为空，则遍历所有周期
            if (CurveCtrl.getCycleTypeList(curveCtrl) != null
                    && CurveCtrl.getCycleTypeList(curveCtrl).size() > 0) {
                // 取列表中最后一个未被排除的周期
                int cycleType = 7103;
                // The loop runs to the end and overwrites on each match, so the last supported
                // entry wins. For example, with [A, B, C] and C unsupported, B is chosen. If every
                // entry is unsupported, 7103 is kept.
                for (CycleItem cycleItem : (List<CycleItem>) CurveCtrl.getCycleTypeList(curveCtrl)) {
                    if (!CurveCtrl.getUnsupportedCycleTypes(curveCtrl).contains(cycleItem
                            .getCycleType())) {
                        cycleType = cycleItem.getCycleType();
                    }
                }
                // 赋值并更新
                CurveCtrl.setCycleType(curveCtrl, cycleType);
                // The control's cycle type is set before the unit is told, so the unit sees the
                // new value if it reads it back.
                unit.changeCycleType(cycleType);
            }
        } else if (curveCtrl.isFenshi()) {
            CurveCtrl.setCycleType(curveCtrl, CurveCtrl.CYCLE_FENSHI);
            unit.changeCycleType(CurveCtrl.CYCLE_FENSHI);
        }
    }
}
