/*
 * Feeds the page's permission list to a list view, one row per PermissionItem. Count and items are
 * read from the page on every call, so the list belongs to the page and the adapter only draws it;
 * a null list shows as zero rows. Each row binds title, content and checked state, and gets a
 * PermissionCheckListener so a tap writes back into its item.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.evtanix.android.component.MicroLoanPermissionOpen;

public class PermissionListAdapter extends BaseAdapter {

	final MicroLoanPermissionOpen page;
	/**
	 * Holds the holder of the row drawn last; every getView call reassigns it.
	 */
	private PermissionItemHolder holder;
	
	
	public PermissionListAdapter(MicroLoanPermissionOpen page) {
		this.page = page;
	}

	@Override
	public int getCount() {
		return MicroLoanPermissionOpen.getPermissionList(page) != null ? MicroLoanPermissionOpen.getPermissionList(page).size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return MicroLoanPermissionOpen.getPermissionList(page) != null ? MicroLoanPermissionOpen.getPermissionList(page).get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return MicroLoanPermissionOpen.getPermissionList(page) != null ? position : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		// A null convertView means a new row: inflate it, find its views once and keep them in the
		// view's tag; otherwise the holder stored in the recycled row is reused.
		if (convertView == null) {
			holder = new PermissionItemHolder(page);
			view = LayoutInflater.from(page.getContext()).inflate(R.layout.permission_open_item_layout, null);
			holder.checkBox = (CheckBox) view.findViewById(R.id.item_check);
			holder.checkBox.setOnCheckedChangeListener(null);
			holder.titleView = (TextView) view.findViewById(R.id.permission_title);
			holder.contentView = (TextView) view.findViewById(R.id.permission_content);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (PermissionItemHolder) view.getTag();
		}
		
		if (MicroLoanPermissionOpen.getPermissionList(page) != null) {
			holder.titleView.setText(((PermissionItem) MicroLoanPermissionOpen.getPermissionList(page).get(position)).getTitle());
			holder.contentView.setText(((PermissionItem) MicroLoanPermissionOpen.getPermissionList(page).get(position)).getContent());
			
			// Rows the page reports as open get a checkbox that is not clickable.
			if (page.isPermissionOpen(position)) {
				holder.checkBox.setClickable(false);
			} else {
				holder.checkBox.setClickable(true);
			}
			// The new listener replaces the one bound to the row's old position and is attached
			// before setChecked. A state change made there therefore calls it, which writes the
			// same value back to the item and, when checked, calls resetList and selects this
			// position.
			holder.checkBox.setOnCheckedChangeListener(new PermissionCheckListener(this, position));
			holder.checkBox.setChecked(((PermissionItem) MicroLoanPermissionOpen.getPermissionList(page).get(position)).isChecked());
			holder.checkBox.setTag(position);
		}
		return view;
	}
}
