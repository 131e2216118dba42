/*
 * Refreshes the landscape table's list, then applies a selection position stored on the
 * application object and clears it, so a stored selection is applied only once.
 */
package unnamed;

import com.evtanix.android.component.BankuaiGeGuTableLandscape;
import com.evtanix.plat.android.HexinApplication;

public class BankuaiGeGuRefreshTask implements Runnable {
	final BankuaiGeGuTableLandscape landscape;

	public BankuaiGeGuRefreshTask(BankuaiGeGuTableLandscape landscape) {
		this.landscape = landscape;
	}

	public void run() {
		if (this.landscape.simpleListAdapter != null) {
			this.landscape.simpleListAdapter.notifyDataSetChanged();
			PendingSelection pendingSelection = ((HexinApplication) this.landscape
					.getContext().getApplicationContext()).getPendingSelection();
			// A position of -1 means nothing is pending, and in that case the stored value is left
			// in place rather than cleared.
			if (pendingSelection != null && pendingSelection.position != -1) {
				this.landscape.listview
						.setSelection(pendingSelection.position);
				((HexinApplication) this.landscape.getContext()
						.getApplicationContext()).setPendingSelection(null);
			}
		}
	}
}
