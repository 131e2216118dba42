/*
 * Writes a row's checkbox state into the PermissionItem at the same position of the page's list.
 * Checking a row first calls the page's resetList and records that position as the selected one;
 * unchecking only stores false in the item.
 */
package unnamed;

import android.widget.CompoundButton;

import com.evtanix.android.component.MicroLoanPermissionOpen;

class PermissionCheckListener implements CompoundButton.OnCheckedChangeListener {

	final PermissionListAdapter adapter;
	final int position;
	
	
	PermissionCheckListener(PermissionListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			adapter.page.resetList();
			MicroLoanPermissionOpen.setSelectedPosition(adapter.page, position);
		}
		((PermissionItem) MicroLoanPermissionOpen.getPermissionList(adapter.page).get(position)).setChecked(isChecked);
	}
}
