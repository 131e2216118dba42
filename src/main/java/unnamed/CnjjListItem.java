/*
 * Holds one row for the list: the CNJJFirstPage that owns it, the text to show, and an int kind
 * the adapter reads.
 */
package unnamed;

import com.evtanix.android.component.CNJJFirstPage;

/**
 * A row in the exchange-fund list. The adapter treats kind 0 as a non-clickable header row.
 */
public class CnjjListItem {
	final CNJJFirstPage page;
	public String text;
	public int kind;

	public CnjjListItem(CNJJFirstPage page, String text, int kind) {
		this.page = page;
		this.text = text;
		this.kind = kind;
	}
}
