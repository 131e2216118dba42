/*
 * When run, gives the table's header the captured model, column names and widths, and sets that
 * header on the table's list view. It then notifies the table's simple list adapter if it exists.
 * The arrays are held by reference as passed in.
 */
package unnamed;

import com.evtanix.android.component.ColumnDragableTable;

public class HeaderRefreshRunnable implements Runnable {
   final String[] headerNames;
   final int[] headerWidths;
   final TableModel model;
   final ColumnDragableTable table;

   public HeaderRefreshRunnable(ColumnDragableTable table, TableModel model, String[] headerNames, int[] headerWidths) {
      this.table = table;
      this.model = model;
      this.headerNames = headerNames;
      this.headerWidths = headerWidths;
   }

   @Override
   public void run() {
      this.table.header.setModel(this.model);
      this.table.header.setValues(this.headerNames, this.headerWidths);
      this.table.listview.setListHeader(this.table.header);
      if(this.table.simpleListAdapter != null) {
         this.table.simpleListAdapter.notifyDataSetChanged();
         return;
      }
   }
}
