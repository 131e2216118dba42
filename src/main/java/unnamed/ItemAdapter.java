/*
 * Adapts the JHLCkh view's string table to a list. Each row joins columns 1 onward with two
 * spaces, or shows column 0 when all of them are null. In viewType 1, a check box mirrors and
 * updates the view's checkStates array. Changes to the table or the states appear after refresh.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.evtanix.android.component.JHLCkh;

// 开户产品列表：每行显示一行数据；勾选模式（viewType 1）下行首有勾选框，勾选状态存于 checkStates
public class ItemAdapter extends BaseAdapter implements CompoundButton.OnCheckedChangeListener {
	final JHLCkh view;

	public ItemAdapter(JHLCkh view) {
		this.view = view;
	}

	public void refresh() {
		notifyDataSetChanged();
	}

	public int getCount() {
		String[][] table = JHLCkh.getDataTable(view);
		return table == null ? 0 : table.length;
	}

	public Object getItem(int position) {
		return JHLCkh.getDataTable(view)[position];
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		if (row == null) {
			row = JHLCkh.getInflater(view).inflate(R.layout.jhlckh_list_item, parent, false);
		}
		// 第 0 列是提交用的代码，其余列为显示内容
		String[] data = JHLCkh.getDataTable(view)[position];
		StringBuilder text = new StringBuilder();
		for (int i = 1; i < data.length; i++) {
			if (data[i] != null) {
				// Example: the row {"001", "A", null, "B"} shows "A  B".
				text.append(text.length() > 0 ? "  " : "").append(data[i]);
			}
		}
		((TextView) row.findViewById(R.id.jhlckh_item_text)).setText(text.length() > 0 ? text : data[0]);
		CheckBox check = (CheckBox) row.findViewById(R.id.jhlckh_item_check);
		if (JHLCkh.getViewType(view) == 1) {
			check.setVisibility(View.VISIBLE);
			// The listener is removed before setChecked, so a recycled row does not write the old
			// row's state back into checkStates.
			check.setOnCheckedChangeListener(null);
			check.setChecked(JHLCkh.getCheckStates(view)[position] == 1);
			// The tag carries the row position for onCheckedChanged to index checkStates.
			check.setTag(Integer.valueOf(position));
			check.setOnCheckedChangeListener(this);
		} else {
			check.setVisibility(View.GONE);
		}
		return row;
	}

	public void onCheckedChanged(CompoundButton button, boolean checked) {
		JHLCkh.getCheckStates(view)[((Integer) button.getTag()).intValue()] = checked ? 1 : 0;
		JHLCkh.refreshSubmitState(view);
		JHLCkh.refreshSelectAllText(view);
	}
}
