/*
 * Table model for the pledge page with page id 0, taking its column ids and titles from the page.
 */
package unnamed;

import com.evtanix.android.component.PledgePage;

public class PledgeDataModel extends TableModel {
	final PledgePage page;

	public PledgeDataModel(PledgePage page) {
		super(page);
		this.page = page;
		this.pageId = 0;
		this.columnIds = PledgePage.getColumnIds(page);
		this.titles = PledgePage.getTitles(page);
	}
}
