/*
 * Handler that switches the navigation bar's content to the page given by message 1's navi_index.
 * Each page view is inflated on first use and cached in the bar's view array, so later switches
 * reuse it.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.evtanix.android.component.MultiPageQueueNaviBar;

public class NaviBarHandler extends Handler {

    final MultiPageQueueNaviBar bar;

    public NaviBarHandler(MultiPageQueueNaviBar bar) {
        this.bar = bar;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                Bundle data = msg.getData();
                int index = data.getInt("navi_index");
                // The index must fit both the view array and the layout id array; an out-of-range
                // index throws here.
                if (MultiPageQueueNaviBar.getNaviViews(bar)[index] == null) {
                    LayoutInflater inflater = ((Activity)bar.getContext()).getLayoutInflater();
                    MultiPageQueueNaviBar.getNaviViews(bar)[index] = inflater.inflate(MultiPageQueueNaviBar.getNaviLayoutIds(bar)[index], null);
                }
                if (MultiPageQueueNaviBar.getNaviViews(bar)[index] != null) {
                    // Old content is removed first so the bar holds one page at a time, and that
                    // page fills the bar in both directions.
                    bar.removeAllViews();
                    bar.addView(MultiPageQueueNaviBar.getNaviViews(bar)[index], new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                }
                break;
            default:
                break;
        }
    }
}
