/*
 * Runnable that makes the title, legend, scale and tip views of a curve unit visible again. It
 * changes a view only when the view is currently INVISIBLE.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.component.CurveUnit;

/**
 * 重新显示被隐藏的view
 */
public class ShowAllViewsTask implements Runnable {

    /**
     * 曲线
     */
    final CurveUnit unit;

    /**
     * 构造函数
     *
     * @param unit curveUnit
     */
    public ShowAllViewsTask(CurveUnit unit) {
        this.unit = unit;
    }

    @Override
    public void run() {
        // Views that are GONE stay GONE, because only INVISIBLE is restored.
        if (CurveUnit.getTitleView(unit) != null
                && CurveUnit.getTitleView(unit).getVisibility() == View.INVISIBLE)
            CurveUnit.getTitleView(unit).setVisibility(View.VISIBLE);
        if (CurveUnit.getLegendView(unit) != null
                && CurveUnit.getLegendView(unit).getVisibility() == View.INVISIBLE)
            CurveUnit.getLegendView(unit).setVisibility(View.VISIBLE);
        if (CurveUnit.getScaleView(unit) != null
                && CurveUnit.getScaleView(unit).getVisibility() == View.INVISIBLE)
            CurveUnit.getScaleView(unit).setVisibility(View.VISIBLE);
        // The detail, hint and mark views that HideAllViewsTask hides are not restored here.
        if (unit.tipView != null
                && unit.tipView.getVisibility() == View.INVISIBLE)
            unit.tipView.setVisibility(View.VISIBLE);
    }
}
