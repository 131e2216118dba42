/*
 * Runnable that loads a FirstPageChangCheng page when it has unread items, then refreshes pending
 * items when it has pending ones; the two checks are independent, so both, one or neither may run.
 */
package unnamed;

import com.evtanix.android.component.FirstPageChangCheng;

public class ChangChengPostRunner implements Runnable {
	final FirstPageChangCheng changCheng;

	public ChangChengPostRunner(FirstPageChangCheng page) {
		this.changCheng = page;
	}

	@Override
	public void run() {
		if (FirstPageChangCheng.hasUnread(changCheng))
			FirstPageChangCheng.load(changCheng);
		if (FirstPageChangCheng.hasPending(changCheng))
			FirstPageChangCheng.refreshPending(changCheng);
	}
}
