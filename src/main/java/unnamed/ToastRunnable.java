/*
 * When run, shows a message from a string resource through ToastUtil, using the table's context
 * and resources.
 */
package unnamed;

import com.evtanix.android.component.ColumnDragableTable;

public class ToastRunnable implements Runnable {
   final ColumnDragableTable table;

   public ToastRunnable(ColumnDragableTable table) {
      this.table = table;
   }

   @Override
   public void run() {
      ToastUtil.makeText(this.table.getContext(), this.table.getResources().getString(2131297078), 2000, 1).show();
   }
}
