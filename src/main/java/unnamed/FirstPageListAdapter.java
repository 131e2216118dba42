/*
 * Backs a list of text rows taken from ListItem entries. setItems replaces the whole list and
 * refreshes the view, and getView inflates one of two row layouts by item type. isEnabled makes
 * type 0 rows unselectable and leaves rows of every other type selectable.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.component.hbjjFirstPage;

import java.util.ArrayList;

public class FirstPageListAdapter extends BaseAdapter {
	final hbjjFirstPage page;
	private ArrayList<ListItem> items = new ArrayList();

	public FirstPageListAdapter(hbjjFirstPage page) {
		this.page = page;
	}

	/**
	 * A null array leaves the current items in place; an empty one clears the list.
	 */
	public void setItems(ListItem[] newItems) {
		if (newItems != null) {
			ArrayList list = new ArrayList();
			// Copying into a new list means later changes to the caller's array do not reach the
			// adapter.
			for (int i = 0;i < newItems.length; i++) {
				list.add(newItems[i]);
			}
			this.items = list;
			notifyDataSetChanged();
		}
	}

	public int getCount() {
		return this.items.size();
	}

	public Object getItem(int position) {
		return this.items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Each call inflates a new row and never reuses convertView. A type 0 row uses its own layout
	 * and is tagged with its position as a string.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		ListItem item = this.items.get(position);
		LinearLayout row;
		if (item.type == 0) {
			row = (LinearLayout) LayoutInflater.from(
					this.page.getContext()).inflate(2130903723, null);

			TextView textView = (TextView) row
					.findViewById(2131101313);
			textView.setText(item.text);
			row.setTag("" + position);
		} else {
			row = (LinearLayout) LayoutInflater.from(
					this.page.getContext()).inflate(2130903670, null);

			TextView textView = (TextView) row
					.findViewById(2131101172);
			textView.setText(item.text);
		}
		return row;
	}

	public boolean isEnabled(int position) {
		return this.items.get(position).type != 0;
	}
}
