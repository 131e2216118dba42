/*
 * Runnable that makes the tip, title, legend, detail, hint and mark views of a curve unit
 * invisible. Each view is checked for null first.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.component.CurveUnit;

/**
 * 隐藏所有view
 */
public class HideAllViewsTask implements Runnable {

    /**
     * 曲线
     */
    final CurveUnit unit;

    /**
     * 构造函数
     *
     * @param unit curveUnit
     */
    public HideAllViewsTask(CurveUnit unit) {
        this.unit = unit;
    }

    @Override
    public void run() {
        if (unit.tipView != null)
            unit.tipView.setVisibility(View.INVISIBLE);
        if (CurveUnit.getTitleView(unit) != null)
            CurveUnit.getTitleView(unit).setVisibility(View.INVISIBLE);
        if (CurveUnit.getLegendView(unit) != null)
            CurveUnit.getLegendView(unit).setVisibility(View.INVISIBLE);
        if (CurveUnit.getDetailView(unit) != null)
            CurveUnit.getDetailView(unit).setVisibility(View.INVISIBLE);
        if (CurveUnit.getHintView(unit) != null)
            CurveUnit.getHintView(unit).setVisibility(View.INVISIBLE);
        // The scale view is not hidden here, while ShowAllViewsTask does restore it.
        if (CurveUnit.getMarkView(unit) != null)
            CurveUnit.getMarkView(unit).setVisibility(View.INVISIBLE);
    }
}
