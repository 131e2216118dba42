package unnamed;

import com.evtanix.android.component.FirstPage;

/**
 * Both callbacks act on the page's communicator. The tab index passed in is not used.
 */
public class FirstPageTabListener implements ConnectCallback {
	final FirstPage page;

	public FirstPageTabListener(FirstPage page) {
		this.page = page;
	}

	@Override
	public void onTabSelected() {

		// Always selects tab 1, whichever tab triggered the call.
		FirstPage.getCommunicator(page).selectTab(1);

	}

	@Override
	public void onTabChanged(int index) {

		FirstPage.getCommunicator(page).connect(FirstPage.getCurrentServer(page));

	}
}
