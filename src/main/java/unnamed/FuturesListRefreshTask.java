/*
 * Tells the list view's futures adapter to redraw, and does nothing while the view has no adapter.
 */
package unnamed;

import com.evtanix.android.component.OuterFuturesListView;

public class FuturesListRefreshTask implements Runnable {
	final OuterFuturesListView listView;

	public FuturesListRefreshTask(OuterFuturesListView listView) {
		this.listView = listView;
	}

	public void run() {
		if (OuterFuturesListView.getFuturesAdapter(this.listView) != null) {
			OuterFuturesListView.getFuturesAdapter(this.listView).notifyDataSetChanged();
		}
	}
}
