/*
 * Runnable that collapses a capital view: it hides the tip view, sets the table layout to a fixed
 * 20 pixel height and hides the center, margin and right columns.
 */
package unnamed;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.android.component.MyTradeCaptial;

public class CaptialLayoutResetter implements Runnable {

    final MyTradeCaptial captial;

    public CaptialLayoutResetter(MyTradeCaptial captial) {
        this.captial = captial;
    }

    @Override
    public void run() {
        if (MyTradeCaptial.getTipView(captial) != null) {
            MyTradeCaptial.getTipView(captial).setVisibility(View.GONE);
        }
        // Each view is looked up and null-checked on its own, so a layout missing one of these ids
        // skips only that step.
        RelativeLayout layout = (RelativeLayout) captial.findViewById(R.id.captial_table);
        if (layout != null) {
            // Fresh params replace whatever margins or rules the layout had before.
            layout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 20));
        }
        TextView center = (TextView) captial.findViewById(R.id.captial_col_center);
        if (center != null) {
            center.setVisibility(View.GONE);
        }
        TextView margin = (TextView) captial.findViewById(R.id.captial_col_margin);
        if (margin != null) {
            margin.setVisibility(View.GONE);
        }
        TextView right = (TextView) captial.findViewById(R.id.captial_col_right);
        if (right != null) {
            right.setVisibility(View.GONE);
        }
    }
}
