/*
 * Runnable that calls FirstPage.triggerRequest on the page captured at construction when it runs.
 */
package unnamed;

import com.evtanix.android.component.FirstPage;

public class FirstPageReloader implements Runnable {
	final FirstPage page;

	public FirstPageReloader(FirstPage page) {
		this.page = page;
	}

	@Override
	public void run() {
		FirstPage.triggerRequest(page);
	}
}
