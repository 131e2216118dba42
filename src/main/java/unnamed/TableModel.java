/*
 * Holds one page of table data for a ColumnDragableTable: a grid of cell strings with a parallel
 * grid of colors, the column ids and titles, a page id, and counts. The counts are kept apart from
 * the arrays, so whoever sets cellValues must also set rowCount and colCount to match. rowCount is
 * the number of loaded rows, totalRows is the full list size, and visibleStart is the list
 * position of loaded row 0.
 */
package unnamed;

import com.evtanix.android.component.ColumnDragableTable;

public class TableModel {
   public int colCount;
   public int[] columnIds;
   public int[][] colorValues;
   public String[][] cellValues;
   public int pageId;
   public int rowCount;
   public String[] titles;
   public int totalRows;
   public int visibleStart;
   final ColumnDragableTable owner;

   public TableModel(ColumnDragableTable table) {
      this.owner = table;
   }

   // looks up the cell of the given row in the column carrying the given id
   public String cellText(int row, int columnId) {
      // Returns "--" when the counts are zero, the row is out of range, or no column has the id.
      // With columnIds {10, 34, 55}, id 34 reads column 1.
      if(this.rowCount > 0 && this.colCount > 0 && row >= 0 && row < this.rowCount) {
         int column = -1;
         for(int index = 0; index < this.columnIds.length; ++index) {
            if(this.columnIds[index] == columnId) {
               column = index;
               break;
            }
         }

         if(column != -1) {
            return this.cellValues[row][column];
         }
      }

      return "--";
   }

   public void setVisibleStart(int visibleStart) {
      this.visibleStart = visibleStart;
   }

   public void setColumnIds(int[] columnIds) {
      this.columnIds = columnIds;
   }

   public void setColorValues(int[][] colorValues) {
      this.colorValues = colorValues;
   }

   public void setCellValues(String[][] cellValues) {
      this.cellValues = cellValues;
   }

   public int[][] getColorValues() {
      return this.colorValues;
   }

   public void setTotalRows(int totalRows) {
      this.totalRows = totalRows;
   }

   public String[][] getCellValues() {
      return this.cellValues;
   }

   public int getVisibleStart() {
      return this.visibleStart;
   }

   public void setColCount(int colCount) {
      this.colCount = colCount;
   }

   public int getTotalRows() {
      return this.totalRows;
   }

   public void setRowCount(int rowCount) {
      this.rowCount = rowCount;
   }

   public String[] getTitles() {
      return this.titles;
   }

   public int getColCount() {
      return this.colCount;
   }

   public int getRowCount() {
      return this.rowCount;
   }

   public int getPageId() {
      return this.pageId;
   }

   public int[] getColumnIds() {
      return this.columnIds;
   }
}
