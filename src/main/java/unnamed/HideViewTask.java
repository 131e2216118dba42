/*
 * Runnable that makes a curve unit's curve view invisible.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.component.CurveUnit;

/**
 * 隐藏曲线视图
 */
public class HideViewTask implements Runnable {

    /**
     * 曲线
     */
    final CurveUnit unit;

    /**
     * 构造函数
     *
     * @param unit curveUnit
     */
    public HideViewTask(CurveUnit unit) {
        this.unit = unit;
    }

    @Override
    public void run() {
        // There is no null check, so the unit must already have a curve view.
        CurveUnit.getCurveView(unit).setVisibility(View.INVISIBLE);
    }

}
