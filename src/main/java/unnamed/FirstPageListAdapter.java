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
	/**
	 * Starts empty, so getCount is 0 until setItems is called.
	 */
	private ArrayList<ListItem> items = new ArrayList();

	public FirstPageListAdapter(hbjjFirstPage paramhbjjFirstPage) {
		this.page = paramhbjjFirstPage;
	}

	public void setItems(ListItem[] paramArrayOfListItem) {
		// A null array leaves the current rows in place. A non-null array, even an empty one,
		// replaces them.
		if (paramArrayOfListItem != null) {
			// The rows are copied into a new list, so later changes to the caller's array don't
			// show.
			ArrayList localArrayList = new ArrayList();
			for (int i = 0;i < paramArrayOfListItem.length; i++) {
				localArrayList.add(paramArrayOfListItem[i]);
			}
			this.items = localArrayList;
			notifyDataSetChanged();
		}
	}

	public int getCount() {
		return this.items.size();
	}

	public Object getItem(int paramInt) {
		return this.items.get(paramInt);
	}

	public long getItemId(int paramInt) {
		return paramInt;
	}

	/**
	 * Each call inflates a new row and never reuses paramView. A type 0 row uses its own layout
	 * and is tagged with its position as a string.
	 */
	public View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
		ListItem localListItem = this.items.get(paramInt);
		LinearLayout localLinearLayout;
		if (localListItem.type == 0) {
			localLinearLayout = (LinearLayout) LayoutInflater.from(
					this.page.getContext()).inflate(2130903723, null);

			TextView localTextView2 = (TextView) localLinearLayout
					.findViewById(2131101313);
			localTextView2.setText(localListItem.text);
			localLinearLayout.setTag("" + paramInt);
		} else {
			localLinearLayout = (LinearLayout) LayoutInflater.from(
					this.page.getContext()).inflate(2130903670, null);

			TextView localTextView1 = (TextView) localLinearLayout
					.findViewById(2131101172);
			localTextView1.setText(localListItem.text);
		}
		return localLinearLayout;
	}

	public boolean isEnabled(int paramInt) {
		// Type 0 rows can't be selected or clicked. Every other type can.
		return this.items.get(paramInt).type != 0;
	}
}
