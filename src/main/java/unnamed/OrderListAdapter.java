/*
 * Lists ChoiceItem entries as single-choice checked rows, each showing the item's code. addItem
 * notifies observers after every addition, while clear empties the list without notifying.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.evtanix.android.component.OrderList;

import java.util.ArrayList;

public class OrderListAdapter extends BaseAdapter {
	private ArrayList items = new ArrayList();
	final OrderList orderList;

	public OrderListAdapter(OrderList orderList) {
		this.orderList = orderList;
	}

	/**
	 * Casts the stored element; an index outside 0..size-1 throws from ArrayList.get.
	 */
	public ChoiceItem getEntry(int index) {
		return (ChoiceItem) this.items.get(index);
	}

	public void clear() {
		this.items.clear();
	}

	public void addItem(ChoiceItem choiceItem) {
		// Null items are dropped here, and this is the only way items are added, so getEntry never
		// returns null.
		if (choiceItem == null) {
			return;
		}
		this.items.add(choiceItem);
		notifyDataSetChanged();
	}

	public int getCount() {
		return this.items.size();
	}

	public Object getItem(int position) {
		return getEntry(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		CheckedTextView checkedTextView;
		// A recycled row is reused as it is and cast on the assumption that it came from this same
		// single-choice layout.
		if (convertView == null) {
			checkedTextView = (CheckedTextView) LayoutInflater.from(
					this.orderList.getContext()).inflate(
					android.R.layout.simple_list_item_single_choice, null);
			view = checkedTextView;
		} else {
			view = convertView;
			checkedTextView = (CheckedTextView) convertView;
		}
		checkedTextView.setText(getEntry(position).getCode());
		return view;
	}
}
