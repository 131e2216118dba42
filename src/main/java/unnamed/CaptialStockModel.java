/*
 * TableModel for the capital stock list: it fixes pageId to 6969, takes column ids from a static
 * getter and takes titles from the given table.
 */
package unnamed;

import com.evtanix.android.component.CaptialStockListDragableTable;

public class CaptialStockModel extends TableModel {
   final CaptialStockListDragableTable stockTable;

   public CaptialStockModel(CaptialStockListDragableTable table) {
      super(table);
      this.stockTable = table;
      this.pageId = 6969;
      this.columnIds = CaptialStockListDragableTable.getStockColumnIds();
      this.titles = CaptialStockListDragableTable.getStockTitles(table);
   }
}
