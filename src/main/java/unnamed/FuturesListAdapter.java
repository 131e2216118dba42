/*
 * Backs the futures list view with a mixed list in which String elements render as header rows and
 * FuturesListItem elements render as data rows. The list is assigned through the static setItems
 * and read through getItemAt, and a null list counts as empty. Each data row shows the up or down
 * value according to the list view's current mode. It takes its background from the category
 * joined with that value, and it sends clicks back to the list view.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evtanix.android.component.OuterFuturesListView;

import java.util.List;

public class FuturesListAdapter extends BaseAdapter {
	private List items;
	final OuterFuturesListView listView;

	public FuturesListAdapter(OuterFuturesListView listView) {
		this.listView = listView;
	}

	/**
	 * Returns null only when the list is null or empty; on a non-empty list, an out-of-range
	 * position still throws from List.get.
	 */
	private Object getItemAt(int position) {
		if (getCount() > 0) {
			return this.items.get(position);
		}
		return null;
	}

	public static Object itemAt(FuturesListAdapter adapter, int position) {
		return adapter.getItemAt(position);
	}

	public static List setItems(FuturesListAdapter adapter, List items) {
		adapter.items = items;
		return items;
	}

	public int getCount() {
		if (this.items != null) {
			return this.items.size();
		}
		return 0;
	}

	public Object getItem(int position) {
		if (getCount() > 0) {
			return this.items.get(position);
		}
		return null;
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Anything that is neither a String nor a FuturesListItem, including null, falls back to
	 * header type 0.
	 */
	public int getItemViewType(int position) {
		Object obj = getItemAt(position);
		if ((obj instanceof String)) {
			return 0;
		}
		if ((obj instanceof FuturesListItem)) {
			return 1;
		}
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		Object obj = getItemAt(position);
		switch (getItemViewType(position)) {
		case 0:
			String header = (String) obj;
			if (v == null) {
				v = View.inflate(this.listView.getContext(), 2130903678, null);
			}
			((TextView) v).setText(header);
			break;
		case 1:
			String category;
			FuturesListItem item = (FuturesListItem) obj;
			if (v == null) {
				v = View.inflate(this.listView.getContext(), 2130903716, null);
			}
			TextView titleView = (TextView) v.findViewById(2131101306);
			if (item.title != null) {
				titleView.setText(item.title);
			}
			TextView subtitleView = (TextView) v.findViewById(2131101307);
			// A null or empty subtitle shows a fixed string resource instead of blank text, and
			// the value below does the same.
			if ((item.subtitle == null) || (item.subtitle.length() == 0)) {
				subtitleView.setText(2131296560);
			} else {
				subtitleView.setText(item.subtitle);
			}
			subtitleView.setTextColor(item.textColor);
			TextView value = (TextView) v.findViewById(2131101304);
			String valueString = item.pickValue(OuterFuturesListView
					.isUpMode(this.listView));
			if ((valueString == null) || (valueString.length() == 0)) {
				value.setText(2131296560);
			} else {
				value.setText(valueString);
			}
			((TextView) v.findViewById(2131101303)).setText(item.category);
			// The background key is the category concatenated with the shown value: category "A"
			// and value "1.2" give "A1.2", and a null value becomes the text "null".
			category = item.category + valueString;
			View view = v.findViewById(2131101302);
			view.setBackgroundDrawable(this.listView.getContext()
					.getResources().getDrawable(
							OuterFuturesListView.getBackgroundResId(this.listView, category)));
			view.setOnClickListener(this.listView);
		}
		return v;
	}

	public int getViewTypeCount() {
		return 2;
	}

	/**
	 * Header rows cannot be selected or clicked; only data rows can.
	 */
	public boolean isEnabled(int position) {
		return getItemViewType(position) == 1;
	}
}
