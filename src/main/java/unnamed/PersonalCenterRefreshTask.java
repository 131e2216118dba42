/*
 * Rebuilds the center's entries first and then tells its adapter to redraw, so the redraw sees the
 * new data.
 */
package unnamed;

import com.evtanix.android.component.PersonalCenterChangCheng;

public class PersonalCenterRefreshTask implements Runnable {
	final PersonalCenterChangCheng cheng;

	public PersonalCenterRefreshTask(PersonalCenterChangCheng cheng) {
		this.cheng = cheng;
	}

	public void run() {
		PersonalCenterChangCheng.updateEntries(this.cheng);
		PersonalCenterChangCheng.getCenterAdapter(this.cheng).notifyDataSetChanged();
	}
}
