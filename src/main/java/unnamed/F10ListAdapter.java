/*
 * Adapter that shows an F10List's entries as two kinds of rows: type-0 items become title rows
 * showing their text, and any other type becomes a name/value row. getItemViewType, getView and
 * isEnabled all read items through getEntry. The count is zero while the list's entries are null.
 * Rows without a value show a placeholder and cannot be selected.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.component.F10List;

public class F10ListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	final F10List list;

	public F10ListAdapter(F10List list) {
		this.list = list;

		// The inflater comes from the list's activity.
		this.inflater = ((LayoutInflater) F10List.getActivity(list).getSystemService(Context.LAYOUT_INFLATER_SERVICE));
	}

	/**
	 * Returns null when entries is null; any other position is passed straight to entries.get.
	 */
	public F10ListItem getEntry(int position) {
		return list.entries == null ? null : (F10ListItem) list.entries.get(position);
	}

	public String getValue(int position) {
		F10ListItem item = getEntry(position);
		return item.getValue() == null ? null : item.getValue();
	}

	public int getCount() {
		return list.entries == null ? 0 : list.entries.size();
	}

	public Object getItem(int position) {
		return getEntry(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Any type other than 0 maps to view type 1, so types 1 and 5 share the content layout, and
	 * the result stays within the two types declared by getViewTypeCount.
	 */
	public int getItemViewType(int position) {
		return getEntry(position).getType() == 0 ? 0 : 1;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		int viewType = getItemViewType(position);
		F10ListItem item = getEntry(position);
		switch (viewType) {
		case 0:
			// A new row is inflated on every call and convertView is not used; the position is
			// stored as a string tag, for example "3" for position 3.
			TextView titleView = (TextView) this.inflater.inflate(R.layout.f10_card_title, null);
			titleView.setText(item.getText());
			titleView.setTag(position + "");
			return titleView;
		case 1:
			LinearLayout layout = (LinearLayout) this.inflater.inflate(R.layout.f10_card_content, null);
			TextView nameView = (TextView) layout.findViewById(R.id.f10_card_content_name);
			TextView valueView = (TextView) layout.findViewById(R.id.f10_card_content_value);
			nameView.setText(item.getTitle());
			// A null value shows the colon string followed by the placeholder string; otherwise
			// the colon string is followed by the item's own value.
			if (item.getValue() == null)
				valueView.setText(list.getResources().getString(R.string.f10_card_content_colon) + list.getResources().getString(R.string.f10_card_content_value));
			else
				valueView.setText(list.getResources().getString(R.string.f10_card_content_colon) + item.getValue());
			layout.setTag(position + "");
			return layout;
		}
		// Reached only for a view type other than 0 or 1, which getItemViewType does not return.
		return convertView;
	}

	public int getViewTypeCount() {
		return 2;
	}

	/**
	 * A row is enabled only when it is a content row (type not 0) and its value is non-null, so
	 * title rows and rows without a value are never enabled.
	 */
	public boolean isEnabled(int position) {
		boolean enabled = false;

		if (getItemViewType(position) != 0) {
			enabled = true;
		}
		return getValue(position) != null ? enabled : false;
	}

}
