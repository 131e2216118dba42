/*
 * Per-row holder of an anchor view, a RowItemModel and the row's position, tied to one CNJJjjzh.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.component.CNJJjjzh;

public class RowHolder {
   public View anchorView;
   public RowItemModel model;
   public int position;
   final CNJJjjzh owner;

   public RowHolder(CNJJjjzh host) {
      this.owner = host;
   }
}
