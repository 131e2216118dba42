/*
 * Double-buffers the rows: add and clear edit a pending list under the adapter lock, and
 * notifyDataSetChanged copies that list into the displayed one before it tells the views.
 * getCount, getItem and getView read only the displayed list, so a list view never sees a size
 * change it was not notified of.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

// 账号查询列表：每行“名称 代码”，按级别缩进；不可用的账号不能点选。
// add/clear 可在网络线程上调用，改动到 notifyDataSetChanged（界面线程）时才显示
public class AccountQueryAdapter extends BaseAdapter {

	private ArrayList<AccountQueryItem> items = new ArrayList<AccountQueryItem>();
	private ArrayList<AccountQueryItem> pending = new ArrayList<AccountQueryItem>();

	public synchronized void add(AccountQueryItem item) {
		pending.add(item);
	}

	public synchronized void clear() {
		pending.clear();
	}

	public synchronized void notifyDataSetChanged() {
		// Copying, rather than sharing, the pending list keeps later add calls from changing what
		// the list is drawing.
		items = new ArrayList<AccountQueryItem>(pending);
		super.notifyDataSetChanged();
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int position) {
		return items.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public boolean isEnabled(int position) {
		return items.get(position).enabled;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = (TextView) (convertView != null ? convertView : LayoutInflater.from(parent.getContext())
				.inflate(android.R.layout.simple_list_item_1, parent, false));
		AccountQueryItem item = items.get(position);
		view.setText(item.name + " " + item.code);
		// The indent grows 30 px per level from a base of 20; for example, level 2 gives a left
		// padding of 80.
		view.setPadding(20 + item.level * 30, 0, 0, 0);
		view.setEnabled(item.enabled);
		return view;
	}
}
