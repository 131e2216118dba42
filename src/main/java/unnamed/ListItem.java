package unnamed;

import com.evtanix.android.component.hbjjFirstPage;

/**
 * A row in the first-page list. The adapter treats type 0 as a non-clickable row.
 */
public class ListItem {
	final hbjjFirstPage page;
	public String text;
	public int type;

	public ListItem(hbjjFirstPage paramhbjjFirstPage, String paramString,
			int paramInt) {
		this.page = paramhbjjFirstPage;
		this.text = paramString;
		this.type = paramInt;
	}

}
