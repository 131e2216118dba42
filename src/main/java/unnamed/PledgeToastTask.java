/*
 * Shows a long toast with a fixed string taken from the pledge page's resources.
 */
package unnamed;

import android.widget.Toast;

import com.evtanix.android.component.PledgePage;

public class PledgeToastTask implements Runnable {
	final PledgePage page;

	public PledgeToastTask(PledgePage page) {
		this.page = page;
	}

	public void run() {
		Toast.makeText(
				this.page.getContext(),
				this.page.getResources().getString(2131297072), Toast.LENGTH_LONG)
				.show();
	}
}
