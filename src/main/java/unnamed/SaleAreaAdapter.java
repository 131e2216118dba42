/*
 * List adapter over SalesModel entries added with addItem, with one SalesItem view per row
 * inflated in the ChooseSaleArea's context. getView inflates or reuses a SalesItem and gives it
 * the row's model, but only while the area's data is non-null.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evtanix.android.component.ChooseSaleArea;
import com.evtanix.android.component.SalesItem;

import java.util.ArrayList;

public class SaleAreaAdapter extends BaseAdapter {
   final ChooseSaleArea area;
   /**
    * Raw list that must hold only SalesModel objects, because getView casts each entry back to
    * one.
    */
   private ArrayList items = new ArrayList();

   public SaleAreaAdapter(ChooseSaleArea area) {
      this.area = area;
   }

   public void addItem(SalesModel model) {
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
   public Object getItem(int position) {
      return this.items.get(position);
   }

   @Override
   public long getItemId(int position) {
      return position;
   }

   @Override
   public View getView(int position, View convertView, ViewGroup parent) {
      LayoutInflater inflater = LayoutInflater.from(this.area.getContext());
      if(ChooseSaleArea.getAreaData(this.area) != null) {
         SalesItem item;
         if(convertView == null) {
            item = (SalesItem)inflater.inflate(2130903711, null);
            convertView = item;
         } else {
            item = (SalesItem)convertView;
         }

         item.setModel((SalesModel)this.items.get(position));
      }

      return convertView;
   }
}
