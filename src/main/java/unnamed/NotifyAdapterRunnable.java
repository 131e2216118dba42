/*
 * When run, tells the table's simple list adapter to redraw through notifyDataSetChanged, and does
 * nothing while that adapter is null.
 */
package unnamed;

import com.evtanix.android.component.CaptialStockListDragableTable;

public class NotifyAdapterRunnable implements Runnable {
   final CaptialStockListDragableTable table;

   public NotifyAdapterRunnable(CaptialStockListDragableTable table) {
      this.table = table;
   }

   @Override
   public void run() {
      if(this.table.simpleListAdapter != null) {
         this.table.simpleListAdapter.notifyDataSetChanged();
         return;
      }
   }
}
