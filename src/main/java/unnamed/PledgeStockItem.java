/*
 * Holds one pledgeable stock row: its identity, price, lot size, margin ratio, loan amount and
 * selection. All numbers are stored as strings and parsed only when a compute method runs, and
 * each method caches its result in a field. computeAmount stores its result in amount and also
 * returns it. computeMaxShares stores its result in maxShares, read through getMaxShares.
 * PledgeListAdapter calls computeAmount for every row it draws, while PledgeSummaryAdapter shows
 * getMaxShares, so computeMaxShares must run first for that figure to be current.
 */
package unnamed;

import com.evtanix.android.component.MicroLoanAddPledge;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class PledgeStockItem {

	final MicroLoanAddPledge pledge;
	private String stockCode;
	private String stockName;
	private String amount;
	private String price;
	private String loanAmount;
	private String maxShares;
	private String lotSize;
	private String note;
	private String marginRatio;
	/**
	 * Shown in the row checkbox; starts false.
	 */
	private boolean selected;
	
	
	public PledgeStockItem(MicroLoanAddPledge pledge) {
		this.pledge = pledge;
		selected = false;
	}

	public String getStockCode() {
		return stockCode;
	}
	public void setStockCode(String stockCode) {
		this.stockCode = stockCode;
	}
	public void setSelected(boolean selected) {
		this.selected = selected;
	}
	public String getStockName() {
		return stockName;
	}
	public void setStockName(String stockName) {
		this.stockName = stockName;
	}
	/**
	 * amount = lotSize × marginRatio × price, rounded half-up to 2 places. Example: 100 ×
	 * 0.5 × 10.234 → "511.70". A missing input gives "0"; an unparsable one gives "".
	 */
	public String computeAmount() {
		if (price == null || lotSize == null || marginRatio == null) {
			amount = "0";
			return amount;
		}
		
		try {
			// The inputs are multiplied as doubles and only the product becomes a BigDecimal, so
			// any binary error is already in the value that gets rounded.
			amount = String.valueOf(BigDecimal.valueOf(Double.valueOf(Double.parseDouble(lotSize) * (Double.parseDouble(marginRatio)) * (Double.parseDouble(price))).doubleValue()).setScale(2, RoundingMode.HALF_UP));
		} catch (NumberFormatException e) {
			e.printStackTrace();
			amount = "";
		}
		return amount;
	}
	public void setLoanAmount(String loanAmount) {
		this.loanAmount = loanAmount;
	}
	public String getLoanAmount() {
		return loanAmount;
	}
	public void setLotSize(String lotSize) {
		this.lotSize = lotSize;
	}
	public void setNote(String note) {
		this.note = note;
	}
	public boolean isSelected() {
		return selected;
	}
	public String getMaxShares() {
		return maxShares;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	/**
	 * maxShares = loanAmount / (marginRatio × lotSize), rounded up to a multiple of 100. Example:
	 * 5000 / (0.5 × 40) = 250 → "300.0". Missing or unparsable input gives ""; a zero divisor
	 * gives "Infinity", not an error.
	 */
	public void computeMaxShares() {
		if (loanAmount == null || lotSize == null || marginRatio == null) {
			maxShares = "";
			return;
		}
		
		try {
			// An exact multiple stays as it is: 4000 / (0.5 × 40) = 200 gives "200.0". A negative
			// quotient rounds toward zero: -250 gives "-200.0". Results of 10,000,000 or more
			// print in exponent form, such as "1.0E7".
			maxShares = String.valueOf(Double.valueOf(Math.ceil(Double.valueOf((Double.parseDouble(loanAmount)) / (Double.parseDouble(marginRatio) * Double.parseDouble(lotSize))) / 100.0d) * 100.0d));
		} catch (NumberFormatException e) {
			e.printStackTrace();
			maxShares = "";
		}
	}
	public void setMaxShares(String maxShares) {
		this.maxShares = maxShares;
	}
	public String getMarginRatio() {
		return marginRatio;
	}
	public void setMarginRatio(String marginRatio) {
		this.marginRatio = marginRatio;
	}
}
