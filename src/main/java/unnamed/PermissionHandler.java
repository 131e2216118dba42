/*
 * Handles message code 1 by redrawing the page's permission list through its adapter, skipping
 * that while no adapter exists; any other code is ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.evtanix.android.component.MicroLoanPermissionOpen;

public class PermissionHandler extends Handler {

	final MicroLoanPermissionOpen page;
	
	
	public PermissionHandler(MicroLoanPermissionOpen page) {
		this.page = page;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 1:
				if (MicroLoanPermissionOpen.getListAdapter(page) != null) {
					MicroLoanPermissionOpen.getListAdapter(page).notifyDataSetChanged();
				}
				break;
		}
	}
}
