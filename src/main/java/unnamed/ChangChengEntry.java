package unnamed;

import com.evtanix.android.component.FirstPageChangCheng;

public class ChangChengEntry {
	public int unreadCount;
	public int pendingCount;
	public String title;
	public String url;

	final FirstPageChangCheng changCheng;

	/**
	 * The public constructor's load-task argument is not used; only the page is kept.
	 */
	private ChangChengEntry(FirstPageChangCheng paramFirstPageChangCheng) {
		this.changCheng = paramFirstPageChangCheng;
	}

	public ChangChengEntry(FirstPageChangCheng paramFirstPageChangCheng, ChangChengLoadTask paramLoadTask) {
		this(paramFirstPageChangCheng);
	}
}
