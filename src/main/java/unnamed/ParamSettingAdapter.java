/*
 * Renders a ParamSetting's choices with one row per ParamItem, each carrying two markers. One
 * marker shows when the item's id equals the setting's current id, and the other follows the
 * parallel flags list at the same position. getView reads the flags list by row position, so it
 * must hold at least as many entries as the items list.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evtanix.android.component.ParamSetting;

import java.util.List;

public class ParamSettingAdapter extends BaseAdapter {
	private List checkedFlags;
	private List items;
	private int selectedPosition = -1;
	final ParamSetting setting;

	public ParamSettingAdapter(ParamSetting setting) {
		this.setting = setting;
	}

	public void setData(List items, List checkedFlags) {
		// A null items list leaves both the previous items and the previous flags unchanged.
		if (items == null) {
			return;
		}
		this.items = items;
		this.checkedFlags = checkedFlags;
	}

	public int getCount() {
		if (this.items != null) {
			return this.items.size();
		}
		return 0;
	}

	/**
	 * getItem and getItemId return fixed values, so rows can only be told apart by position.
	 */
	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ParamItem item = (ParamItem) this.items.get(position);
		View view = convertView;
		if (convertView == null) {
			view = LayoutInflater.from(this.setting.getContext()).inflate(
					2130903699, null);
		}
		TextView textView = (TextView) view
				.findViewById(2131101268);
		TextView currentView = (TextView) view
				.findViewById(2131101269);
		// INVISIBLE rather than GONE keeps the marker's space in the layout, so rows line up
		// whether or not it shows.
		if (item.getId() == ParamSetting.getCurrentId(this.setting)) {
			currentView.setVisibility(View.VISIBLE);
		} else {
			currentView.setVisibility(View.INVISIBLE);
		}
		TextView checkBox = (TextView) view
				.findViewById(2131101270);
		if (((Boolean) this.checkedFlags.get(position)).booleanValue()) {
			checkBox.setVisibility(View.VISIBLE);
		} else {
			checkBox.setVisibility(View.INVISIBLE);
		}
		textView.setText(item.getText());
		return view;
	}
}
