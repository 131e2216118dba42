/*
 * Runnable that sets the F10List text view to the name of the list's queryItem, which must be
 * non-null when it runs.
 */
package unnamed;

import com.evtanix.android.component.F10List;

// Helper runnable to update text
public class F10ListTextUpdater implements Runnable {
	final F10List list;

	public F10ListTextUpdater(F10List list) {
		this.list = list;
	}

	@Override
	public void run() {
		F10List.getTextView(list).setText(list.queryItem.getName());
	}
}
