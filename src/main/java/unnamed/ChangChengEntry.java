/*
 * Plain holder for one FirstPageChangCheng entry: two counts, a title and a url, tied to the page
 * passed at construction.
 */
package unnamed;

import com.evtanix.android.component.FirstPageChangCheng;

public class ChangChengEntry {
	public int unreadCount;
	public int pendingCount;
	public String title;
	public String url;

	final FirstPageChangCheng changCheng;

	public ChangChengEntry(FirstPageChangCheng page) {
		this.changCheng = page;
	}
}
