/*
 * Holds a table's cells in row-major arrays and looks them up by row index and column id. A linear
 * search of columnIds maps a column id to its array index, so cellTexts and cellColors must follow
 * the same column order as columnIds. An empty table, a row out of range or an unknown id gives
 * "--" for text and white for color.
 */
package unnamed;

import android.graphics.Color;

import com.evtanix.android.component.BankuaiGGDDETable;

public class TableData {

	final BankuaiGGDDETable table;
	public int fixedColumns;
    public int fixedRows;
    public int columnCount;
    public String[] columnNames;
    public int[] columnIds;
    public int rowCount ;
    public String[][] cellTexts;
    public int[][] cellColors ;
    
	
	public TableData(BankuaiGGDDETable table) {
		this.table = table;
	}
	
	public String getCellText(int row, int column) {
	    if (rowCount <= 0 || columnCount <= 0 || row < 0 || row >= rowCount) {
	        return "--";
	    }
	    int columnIdx = -1;
	    for (int i = 0; i < columnIds.length; i++) {
	        if (column == columnIds[i]) {
	            columnIdx = i;
	            break;
	        }
	    }
	    if (columnIdx == -1) {
	        return "--";
	    }
	    return cellTexts[row][columnIdx];
	}

	public int getCellColor(int row, int column) {
	    if (rowCount <= 0 || columnCount <= 0 || row < 0 || row >= rowCount) {
	        return Color.WHITE;
	    }
	    int columnIdx = -1;
	    for (int i = 0; i < columnIds.length; i++) {
	        if (column == columnIds[i]) {
	            columnIdx = i;
	            break;
	        }
	    }
	    if (columnIdx == -1) {
	        return Color.WHITE;
	    }
	    // OR-ing with 0xFF000000 forces full alpha, so a stored 0x00FF00 becomes opaque green,
	    // 0xFF00FF00.
	    return 0xFF000000 | cellColors[row][columnIdx];
	}
	
}
