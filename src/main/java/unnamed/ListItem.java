/*
 * Holds one row for FirstPageListAdapter: display text plus a type, where type 0 selects the
 * unselectable layout.
 */
package unnamed;

import com.evtanix.android.component.hbjjFirstPage;

public class ListItem {
	final hbjjFirstPage page;
	public String text;
	public int type;

	public ListItem(hbjjFirstPage page, String text,
			int type) {
		this.page = page;
		this.text = text;
		this.type = type;
	}

}
