/*
 * Stores the caller's arrays as given, with no copy and no check of their shape.
 */
package unnamed;

// 一个板块的成分股数据：各行文字和颜色（RGB）
public class BankuaiItem {

	public String[][] cells;
	public int[][] colors;

	public BankuaiItem(String[][] cells, int[][] colors) {
		this.cells = cells;
		this.colors = colors;
	}
}
