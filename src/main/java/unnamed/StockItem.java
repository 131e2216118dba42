/*
 * The constructor takes code then name, the reverse of StockInfo, so swapped arguments still
 * compile.
 */
package unnamed;

// 一只股票：代码和名称
public class StockItem {

	private String code;

	private String name;

	public StockItem(String code, String name) {
		this.code = code;
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}
}
