/*
 * The constructor takes name then code, the reverse of StockItem, so swapped arguments still
 * compile.
 */
package unnamed;

// 股票名称和代码
public class StockInfo {
	private String name;
	private String code;

	public StockInfo(String name, String code) {
		this.name = name;
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public String getCode() {
		return code;
	}
}
