/*
 * Decoded table reply. The column ids and row count are fixed by the constructor, while the
 * decoder adds column values and extras one id at a time. Both lookups are HashMaps, so setting
 * the same id twice keeps the last value, and an unknown id reads as null.
 */
package unnamed;

import java.util.HashMap;

// 表格应答：按列 id 存放的各行数据及附加数据
public class LoanResponse extends NetResponse {

	private int[] dataIds;

	private int rowCount;

	private HashMap<Integer, String[]> columns = new HashMap<Integer, String[]>();

	private HashMap<Integer, Object> extras = new HashMap<Integer, Object>();

	public LoanResponse(int[] dataIds, int rowCount) {
		this.dataIds = dataIds;
		this.rowCount = rowCount;
	}

	public void setColumnData(int id, String[] values) {
		columns.put(id, values);
	}

	public void setExtraData(int id, Object value) {
		extras.put(id, value);
	}

	// 列 id，可能为 null
	public int[] getDataIds() {
		return dataIds;
	}

	public int getRowCount() {
		return rowCount;
	}

	// 该列各行的值，没有该列时返回 null
	public String[] getColumnData(int id) {
		return columns.get(id);
	}

	public Object getExtraData(int id) {
		return extras.get(id);
	}
}
