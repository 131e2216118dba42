/*
 * Runnable that pushes one item into the table's adapter, refreshes it, and then applies any row
 * selection stored as pending on the application object.
 */
package unnamed;

import com.evtanix.android.component.BankuaiGGTable;
import com.evtanix.plat.android.HexinApplication;

public class BankuaiTableUpdater implements Runnable {

    final BankuaiGGTable table;
    final BankuaiItem item;

    public BankuaiTableUpdater(BankuaiGGTable table, BankuaiItem item) {
        this.table = table;
        this.item = item;
    }

    @Override
    public void run() {
        if (BankuaiGGTable.getTableAdapter(table) != null) {
            BankuaiGGTable.getTableAdapter(table).setItem(item);
            BankuaiGGTable.getTableAdapter(table).notifyDataSetChanged();
            PendingSelection ps = ((HexinApplication)table.getContext().getApplicationContext()).getPendingSelection();
            // A position of -1 means no selection is wanted. The pending selection is cleared only
            // once it has been applied, so it takes effect a single time.
            if (ps != null && ps.position != -1) {
                table.setSelection(ps.position);
                ((HexinApplication)table.getContext().getApplicationContext()).setPendingSelection(null);
            }
        }
    }
}
