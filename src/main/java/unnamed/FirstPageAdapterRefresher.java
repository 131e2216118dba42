/*
 * Runnable that calls notifyDataSetChanged on the FirstPage adapter so its views are rebuilt from
 * current data; like any adapter change it belongs on the UI thread.
 */
package unnamed;

import com.evtanix.android.component.FirstPage;

public class FirstPageAdapterRefresher implements Runnable {
	final FirstPage page;

	public FirstPageAdapterRefresher(FirstPage page) {
		this.page = page;
	}

	@Override
	public void run() {

		FirstPage.getAdapter(page).notifyDataSetChanged();

	}
}
