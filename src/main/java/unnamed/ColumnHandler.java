/*
 * Handler that forwards message 101 to the table's dataSetChanged and 102 to its defaultRequest,
 * and ignores other codes. It is built without a Looper argument, so it runs on the creating
 * thread's Looper.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.evtanix.android.component.ColumnDragableTable;

public class ColumnHandler extends Handler {
   final ColumnDragableTable table;

   public ColumnHandler(ColumnDragableTable table) {
      this.table = table;
   }

   @Override
   public void handleMessage(Message message) {
      super.handleMessage(message);
      switch(message.what) {
      case 101:
         this.table.dataSetChanged();
         break;
      case 102:
         this.table.defaultRequest();
         break;
      default:
         return;
      }

   }
}
