/*
 * Connects a network check to the FirstPage communicator: on success it connects to the page's
 * current server, and on failure it reports status 1.
 */
package unnamed;

import com.evtanix.android.component.FirstPage;

/**
 * Both callbacks act on the page's communicator. The network type passed in is not used.
 */
public class FirstPageConnectCallback implements ConnectCallback {
	final FirstPage page;

	public FirstPageConnectCallback(FirstPage page) {
		this.page = page;
	}

	@Override
	public void onError() {

		// No network: reports status 1, as the manager's own connect callback does.
		FirstPage.getCommunicator(page).notifyStatus(1);

	}

	@Override
	public void onConnected(int index) {

		FirstPage.getCommunicator(page).connect(FirstPage.getCurrentServer(page));

	}
}
