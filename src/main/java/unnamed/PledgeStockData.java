/*
 * Plain holder for one stock's code, name, limit, margin and ratio. The values are kept as strings
 * exactly as set, with no parsing or checks, and the object refers to the pledge page it was
 * created for.
 */
package unnamed;

import com.evtanix.android.component.MicroLoanAddPledge;

public class PledgeStockData {

	final MicroLoanAddPledge pledge;
	private String stockCode;
	private String stockName;
	private String limit;
	private String margin;
	private String ratio;
	
	
	public PledgeStockData(MicroLoanAddPledge pledge) {
		this.pledge = pledge;
	}

	public String getStockCode() {
		return stockCode;
	}
	public void setStockCode(String stockCode) {
		this.stockCode = stockCode;
	}
	public String getStockName() {
		return stockName;
	}
	public void setStockName(String stockName) {
		this.stockName = stockName;
	}
	public String getLimit() {
		return limit;
	}
	public void setLimit(String limit) {
		this.limit = limit;
	}
	public String getMargin() {
		return margin;
	}
	public void setMargin(String margin) {
		this.margin = margin;
	}
	public String getRatio() {
		return ratio;
	}
	public void setRatio(String ratio) {
		this.ratio = ratio;
	}
}
