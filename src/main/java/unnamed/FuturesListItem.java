/*
 * Holds one futures row: a title, a subtitle, a text colour, a category, a code, and two
 * alternative values for up and down mode. The fields are filled through the static setters and
 * read by FuturesListAdapter, which calls pickValue with the list view's current mode.
 */
package unnamed;

import com.evtanix.android.component.OuterFuturesListView;

public class FuturesListItem {
	private String code;
	private String downValue;
	final OuterFuturesListView listView;
	String category;
	String subtitle;
	int textColor;
	String title;
	private String upValue;

	public FuturesListItem(OuterFuturesListView listView) {
		this.listView = listView;
	}

	// The static setters return the value they assign.
	public static int setTextColor(FuturesListItem item, int textColor) {
		item.textColor = textColor;
		return textColor;
	}

	public static String getCode(FuturesListItem item) {
		return item.code;
	}

	public static String setTitle(FuturesListItem item, String title) {
		item.title = title;
		return title;
	}

	public static String setCode(FuturesListItem item, String code) {
		item.code = code;
		return code;
	}

	public static String setSubtitle(FuturesListItem item, String subtitle) {
		item.subtitle = subtitle;
		return subtitle;
	}

	public static String setUpValue(FuturesListItem item, String upValue) {
		item.upValue = upValue;
		return upValue;
	}

	public static String setDownValue(FuturesListItem item, String downValue) {
		item.downValue = downValue;
		return downValue;
	}

	public static String setCategory(FuturesListItem item, String category) {
		item.category = category;
		return category;
	}

	/**
	 * True returns the up value and false the down value; either one is null if it was never set.
	 */
	protected String pickValue(boolean ifUp) {
		if (ifUp) {
			return this.upValue;
		}
		return this.downValue;
	}
}
