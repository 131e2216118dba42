/*
 * Caches one permission row's checkbox and two text views, so PermissionListAdapter can reuse an
 * inflated row without looking its views up again.
 */
package unnamed;

import android.widget.CheckBox;
import android.widget.TextView;

import com.evtanix.android.component.MicroLoanPermissionOpen;

public class PermissionItemHolder {

	final MicroLoanPermissionOpen page;
	CheckBox checkBox;
	TextView titleView;
	TextView contentView;
	
	
	PermissionItemHolder(MicroLoanPermissionOpen page) {
		this.page = page;
	}

}
