package unnamed;

import com.evtanix.android.component.FirstPageChangCheng;

/**
 * Built with both counts fixed, so the badges show the counts as they were when the task was
 * created.
 */
public class ChangChengBadgeUpdater implements Runnable {
	final FirstPageChangCheng changCheng;
	final int unreadCount;
	final int pendingCount;

	public ChangChengBadgeUpdater(FirstPageChangCheng paramFirstPageChangCheng,int unreadCount, int pendingCount) {
		this.changCheng = paramFirstPageChangCheng;
		this.unreadCount = unreadCount;
		this.pendingCount = pendingCount;
	}

	@Override
	public void run() {
		// Zero or negative counts hide the badge (8 is View.GONE) instead of showing a number; 0
		// is View.VISIBLE.
		if (unreadCount > 0) {
			FirstPageChangCheng.getUnreadBadge(changCheng).setText(unreadCount + "");
			FirstPageChangCheng.getUnreadBadge(changCheng).setVisibility(0);
		} else {
			FirstPageChangCheng.getUnreadBadge(changCheng).setVisibility(8);
		}
		if (pendingCount > 0) {
			FirstPageChangCheng.getPendingBadge(changCheng).setText(pendingCount + "");
			FirstPageChangCheng.getPendingBadge(changCheng).setVisibility(0);
		} else {
			FirstPageChangCheng.getPendingBadge(changCheng).setVisibility(8);
		}
	}
}
