/*
 * Displays personal-info rows: a type 1 entry becomes a disabled single-text row, and a type 2
 * entry becomes a label with a right-hand value. setEntries copies the given entries into the
 * adapter's own list, so later changes to the caller's list do not affect what is shown.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evtanix.android.component.PersonalInfoChangCheng;

import java.util.ArrayList;

public class PersonalInfoAdapter extends BaseAdapter {
	final PersonalInfoChangCheng owner;
	private ArrayList entries;

	public PersonalInfoAdapter(PersonalInfoChangCheng owner) {
		this.entries = new ArrayList();
		this.owner = owner;
	}

	public void setEntries(ArrayList entries) {
		if (entries == null) {
			return;
		}
		// Clearing and then copying keeps the same list object, and null input leaves the current
		// rows in place.
		this.entries.clear();
		this.entries.addAll(entries);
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
		PersonalInfoEntry pie = (PersonalInfoEntry) this.entries.get(position);
		TextView rightText;
		TextView rightText_tonghao;
		switch (pie.type) {
		// For both known types a fresh row is inflated each time, replacing the recycled view.
		case 1:
			convertView = PersonalInfoChangCheng.getInflater(this.owner).inflate(
					2130903720, null);
			((TextView) convertView
					.findViewById(2131101313)).setText(pie.leftText);
			convertView.setEnabled(false);
			break;
		case 2:
			convertView = PersonalInfoChangCheng.getInflater(this.owner).inflate(
					2130903632, null);
			((TextView) convertView
					.findViewById(2131101081))
					.setText(pie.leftText);
			rightText = (TextView) convertView
					.findViewById(2131101082);
			rightText_tonghao = (TextView) convertView
					.findViewById(2131101083);
			rightText.setText(pie.rightText);
			rightText.setVisibility(View.VISIBLE);
			// Only the plain right-hand text is shown, and the third text view is always hidden.
			rightText_tonghao.setVisibility(View.GONE);
			break;
		}
		// For a type other than 1 or 2, the recycled view is returned exactly as it was passed in.
		return convertView;
	}

	public boolean isEnabled(int position) {
		if (((PersonalInfoEntry) this.entries.get(position)).type != 1) {
			return true;
		}
		return false;
	}
}
