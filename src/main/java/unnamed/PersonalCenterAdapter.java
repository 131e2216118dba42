/*
 * Shows the personal-center entries, with each PersonalCenterEntry choosing one of three row
 * layouts by its type. Row text comes from the entry's values map under fixed keys. Type 0 rows
 * show two values and are disabled, while types 1 and 2 are clickable. For these three types every
 * call inflates a fresh row and ignores the recycled view.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evtanix.android.component.PersonalCenterChangCheng;

import java.util.ArrayList;

public class PersonalCenterAdapter extends BaseAdapter {
	final PersonalCenterChangCheng owner;
	private ArrayList entries;

	public PersonalCenterAdapter(PersonalCenterChangCheng owner) {
		this.entries = new ArrayList();
		this.owner = owner;
	}

	/**
	 * Keeps the caller's list object itself, so later changes to it appear on the next redraw;
	 * null is ignored.
	 */
	public void setEntries(ArrayList entries) {
		if (entries == null) {
			return;
		}
		this.entries = entries;
	}

	public int getCount() {
		if (this.entries != null) {
			return this.entries.size();
		}
		return 0;
	}

	public Object getItem(int position) {
		if (this.entries != null) {
			return this.entries.get(position);
		}
		return null;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		PersonalCenterEntry entry = (PersonalCenterEntry) this.entries
				.get(position);
		// For an unknown type the recycled view is returned unchanged, and it may be null.
		switch (entry.type) {
		case 0:
			view = PersonalCenterChangCheng.getInflater(this.owner).inflate(2130903702,
					null);
			((TextView) view.findViewById(2131101274)).setText((CharSequence) entry.values.get("left"));
			((TextView) view.findViewById(2131101275)).setText((CharSequence) entry.values.get("avable"));
			break;
		case 1:
			view = PersonalCenterChangCheng.getInflater(this.owner).inflate(2130903700,
					null);
			TextView name = (TextView) view
					.findViewById(2131101081);
			((TextView) view.findViewById(2131101272)).setVisibility(View.GONE);
			name.setText((CharSequence) entry.values.get("name"));
			break;
		case 2:
			view = PersonalCenterChangCheng.getInflater(this.owner).inflate(2130903701,
					null);
			((TextView) view.findViewById(2131101273)).setText((CharSequence) entry.values.get("name"));
			((TextView) view.findViewById(2131100621)).setText((CharSequence) entry.values.get("account"));
			break;
		default:
			break;
		}
		return view;
	}

	public boolean isEnabled(int position) {
		if (((PersonalCenterEntry) this.entries.get(position)).type != 0) {
			return true;
		}
		return false;
	}
}
