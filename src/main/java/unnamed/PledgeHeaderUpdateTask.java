/*
 * Sets a model and header values on the pledge page header, coloured with the page's value
 * colours. It then installs that header on the list and redraws the list if an adapter exists.
 */
package unnamed;

import com.evtanix.android.component.PledgePage;

public class PledgeHeaderUpdateTask implements Runnable {
	final PledgeDataModel model;
	final PledgePage page;
	final String[] values;

	public PledgeHeaderUpdateTask(PledgePage page, PledgeDataModel model,
			String[] values) {
		this.page = page;
		this.model = model;
		this.values = values;
	}

	public void run() {
		this.page.header.setModel(this.model);
		this.page.header.setValues(this.values, PledgePage.getValueColors(this.page));
		this.page.listview.setListHeader(this.page.header);
		if (this.page.simpleListAdapter != null) {
			this.page.simpleListAdapter.notifyDataSetChanged();
		}
	}
}
