/*
 * TableModel whose column ids and column titles are copied from the given CNJJjjzh table when it
 * is constructed.
 */
package unnamed;

import com.evtanix.android.component.CNJJjjzh;

public class CNJJModel extends TableModel {
   final CNJJjjzh host;

   public CNJJModel(CNJJjjzh table) {
      super(table);
      this.host = table;
      this.columnIds = CNJJjjzh.getCnjjColumnIds(table);
      this.titles = CNJJjjzh.getCnjjTitles(table);
   }
}
