/*
 * Runnable that applies two counts captured at construction to the unread and pending badges of a
 * FirstPageChangCheng page, showing each badge with its number when the count is positive and
 * hiding it otherwise.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.component.FirstPageChangCheng;

public class ChangChengBadgeUpdater implements Runnable {
	/**
	 * The counts are fixed when the object is built, so each instance applies one snapshot of both
	 * badges.
	 */
	final FirstPageChangCheng changCheng;
	final int unreadCount;
	final int pendingCount;

	public ChangChengBadgeUpdater(FirstPageChangCheng page,int unreadCount, int pendingCount) {
		this.changCheng = page;
		this.unreadCount = unreadCount;
		this.pendingCount = pendingCount;
	}

	@Override
	public void run() {
		// Zero or negative counts hide the badge instead of showing a number.
		if (unreadCount > 0) {
			// The count becomes text by string concatenation, so 7 shows as "7", and no upper
			// limit is applied.
			FirstPageChangCheng.getUnreadBadge(changCheng).setText(unreadCount + "");
			FirstPageChangCheng.getUnreadBadge(changCheng).setVisibility(View.VISIBLE);
		} else {
			FirstPageChangCheng.getUnreadBadge(changCheng).setVisibility(View.GONE);
		}
		if (pendingCount > 0) {
			FirstPageChangCheng.getPendingBadge(changCheng).setText(pendingCount + "");
			FirstPageChangCheng.getPendingBadge(changCheng).setVisibility(View.VISIBLE);
		} else {
			FirstPageChangCheng.getPendingBadge(changCheng).setVisibility(View.GONE);
		}
	}
}
