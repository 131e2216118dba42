/*
 * Backs a list of CnjjListItem rows for the page held in page. setItems replaces the whole backing
 * list and notifies the list view, and getCount, getItem and getView then read that list by
 * position. Items whose kind is 0 are drawn with the editable layout, carry their position as a
 * string tag, and are reported as disabled by isEnabled. Every other kind uses the plain result
 * layout and stays clickable. Rows are inflated through the page's context.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.component.CNJJFirstPage;

import java.util.ArrayList;

/**
 * 场内基金适配器对象
 *
 */
public class CnjjListAdapter extends BaseAdapter {
    /**
     * Only its context is used here, to inflate rows.
     */
    final CNJJFirstPage page;
    
    /**
     * Starts empty, so getCount returns 0 until the first setItems call.
     */
    private ArrayList items = new ArrayList();
    
    /**
     * 有参构造方法
     * 
     * @param _page 外层对象的引用
     * */
    public CnjjListAdapter(CNJJFirstPage _page) {
    	page = _page;
    }
    
    /**
     * 为ArrayList赋值
     * 
     * @param itemArray 
     *             存放列表项的CnjjListItem对象数组
     * */
    public void setItems(CnjjListItem[] itemArray) {
        // A null array is ignored, which keeps the current rows and skips the change notification.
        if (itemArray != null) {
            // A fresh list is built and swapped in whole, so the adapter keeps no reference to the
            // caller's array.
            ArrayList newItems = new ArrayList();
            for (int i = 0; i < itemArray.length; i++) {
                newItems.add(itemArray[i]);
            }
            items = newItems;
            // Must come after the swap so the list view asks getCount and getView again against
            // the new rows.
            notifyDataSetChanged();
        }
    }
    
    /**
     * 获取ArrayList的长度
     * 
     * @override
     * @return ArrayList的长度
     * @see android.widget.BaseAdapter#getCount()
     * */
    @Override
    public int getCount() {
        return items.size();
    }
    
    /**
     * 获取ArrayList的元素
     * 
     * @param position 
     * @override
     * @return ArrayList中索引值为position的CnjjListItem对象
     * @see android.widget.BaseAdapter#getItem(int)
     * */
    @Override
    public Object getItem(int position) {
        return items.get(position);
    }
    
    /**
     * 获取元素的索引值（与他们的位置相同）
     * 
     * @param position 
     * @override
     * @return ArrayList中索引值为position的CnjjListItem对象的索引值
     * @see android.widget.BaseAdapter#getItemId(int)
     * */
    @Override
    public long getItemId(int position) {
        // The id is just the position, so a row's id changes when setItems reorders the rows.
        return position;
    }
    
    /**
     * 显示列表项
     * 
     * @param position 
     *              要显示的CnjjListItem的索引值
     * @param convertView 
     *                   接口参数
     * @param parent
     *              接口参数，存放列表的ViewGroup 
     * @override
     * @return View显示到列表中的那个View对象
     * @see android.widget.BaseAdapter#getView(int, android.view.View, android.view.ViewGroup)
     * */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each call inflates a new row; convertView is not reused.
        CnjjListItem item = (CnjjListItem)items.get(position);
        LinearLayout row = null;
        if (item.kind == 0) {
            row = 
                    (LinearLayout) LayoutInflater.from(page.getContext()).inflate(R.layout.query_search_result_item_edit, null);
            ((TextView)row.findViewById(R.id.cbf_htgjz)).setText(item.text);
            // For example, row 3 gets the tag "3", so code that finds this row can recover its
            // position.
            row.setTag("" + position);
        }
        else {
            row = 
                    (LinearLayout) LayoutInflater.from(page.getContext()).inflate(R.layout.query_search_result_item, null);
            ((TextView)row.findViewById(R.id.search_result_item_text)).setText(item.text);
        }
        return row;
    }
    
    /**
     * 类型不为0的项可点击
     * 
     * @param pos 
     * @override
     * @return 是否可点击
     * @see android.widget.ListAdapter#isEnabled(int)
     * */
    @Override
    public boolean isEnabled(int pos) {
        // Uses the same kind test as getView: rows of kind 0 (edit layout) cannot be clicked, and
        // any other kind can.
        if (((CnjjListItem)items.get(pos)).kind != 0) {
            return true;
        }
        else {
            return false;
        }
    }
    
}
