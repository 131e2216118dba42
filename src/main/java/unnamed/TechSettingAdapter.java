/*
 * List adapter over the tech setting view's item list, which it reads through a static accessor on
 * every call, plus helpers to empty, remove and reorder items. Rows are MyTechSettingItemView
 * instances inflated from a layout resource and bound with setData, so every item must be a
 * TechSettingItem.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evtanix.android.component.MyTechSetting;
import com.evtanix.android.component.MyTechSettingItemView;

public class TechSettingAdapter extends BaseAdapter {

    final MyTechSetting setting;

    public TechSettingAdapter(MyTechSetting setting) {
        this.setting = setting;
    }

    public void clearItems() {
        if (MyTechSetting.getItems(setting) != null) {
            // Removing from the end keeps earlier indexes stable. This method does not notify the
            // list view, so callers refresh it themselves.
            for (int i = MyTechSetting.getItems(setting).size() - 1; i >= 0; --i) {
                MyTechSetting.getItems(setting).remove(i);
            }
        }
    }

    public void removeItem(int index) {
        MyTechSetting.getItems(setting).remove(index);
        notifyDataSetChanged();
    }

    /**
     * Removing start shifts later items down by one before the insert at end in the shorter list.
     * For A B C D, moveItem(1, 3) removes B to leave A C D, then inserts it at 3, giving A C D B.
     */
    public void moveItem(int start, int end) {
        if (start < end) {
            MyTechSetting.getItems(setting).add(end, MyTechSetting.getItems(setting).remove(start));
        } else {
            MyTechSetting.getItems(setting).add(end, MyTechSetting.getItems(setting).remove(start));
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return MyTechSetting.getItems(setting) == null ? 0 : MyTechSetting.getItems(setting).size();
    }

    @Override
    public Object getItem(int position) {
        return MyTechSetting.getItems(setting).get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyTechSettingItemView itemView = null;
        if (convertView == null) {
            itemView = (MyTechSettingItemView)LayoutInflater.from(setting.getContext()).inflate(2130903689, null);
            convertView = itemView;
        } else {
            itemView = (MyTechSettingItemView)convertView;
        }
        itemView.setData((TechSettingItem)MyTechSetting.getItems(setting).get(position));
        return convertView;
    }
}
