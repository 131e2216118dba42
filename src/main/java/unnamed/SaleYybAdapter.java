/*
 * List adapter over SalesModel entries added with addItem, with one SalesItem view per row
 * inflated in the ChooseSaleYYB's context. getView inflates or reuses a SalesItem and gives it the
 * row's model, but only while the yyb data returned by ChooseSaleYYB.getYybData is non-null.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evtanix.android.component.ChooseSaleYYB;
import com.evtanix.android.component.SalesItem;

import java.util.ArrayList;

public class SaleYybAdapter extends BaseAdapter {
    /**
     * Raw list that must hold only SalesModel objects, because getView casts each entry back to
     * one.
     */
    private ArrayList items;
    final ChooseSaleYYB yyb;
    
    public SaleYybAdapter(final ChooseSaleYYB yyb) {
        this.items = new ArrayList();
        this.yyb = yyb;
    }
    
    public void addItem(final SalesModel model) {
        this.items.add(model);
        this.notifyDataSetChanged();
    }
    
    public void clear() {
        // Does not notify the list view; the change appears at the next notifyDataSetChanged, such
        // as the one in addItem.
        this.items.clear();
    }
    
    @Override
    public int getCount() {
        return this.items.size();
    }
    
    @Override
    public Object getItem(final int position) {
        return this.items.get(position);
    }
    
    @Override
    public long getItemId(final int position) {
        return position;
    }
    
    @Override
    public View getView(int position, View view, final ViewGroup viewGroup) {
        final LayoutInflater inflater = LayoutInflater.from(this.yyb.getContext());
        if (ChooseSaleYYB.getYybData(this.yyb) != null) {
            SalesItem item;
            if (view == null) {
                item = (SalesItem) inflater.inflate(2130903711, null);
                view = item;
            } else {
                item = (SalesItem) view;
            }
            item.setModel((SalesModel) this.items.get(position));
        }
        return view;
    }
}
