/*
 * Runnable that calls FirstPageChangCheng.load on the page in its public field, which must be
 * assigned before run.
 */
package unnamed;

import com.evtanix.android.component.FirstPageChangCheng;

public class ChangChengLoadTask implements Runnable {

	public FirstPageChangCheng changCheng;

	@Override
	public void run() {
		FirstPageChangCheng.load(changCheng);
	}

}
