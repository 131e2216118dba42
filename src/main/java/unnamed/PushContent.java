/*
 * A stock name and code; adds nothing to StockInfo but a public constructor.
 */
package unnamed;

// 股票名称和代码
public class PushContent extends StockInfo {

	public PushContent(String name, String code) {
		super(name, code);
	}
}
