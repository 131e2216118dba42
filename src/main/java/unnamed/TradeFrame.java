/*
 * A ScrollableFrame that keeps its stock code and its owning PageController, and passes leaving
 * and closing on to that owner.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

// 带一只股票打开的页面（请求参数中有 StockInfo）
public class TradeFrame extends ScrollableFrame {

	private PageController owner;
	private String stockCode;

	public TradeFrame(PageController owner, int frameId, View view, String stockCode) {
		super(frameId, view);
		this.owner = owner;
		this.stockCode = stockCode;
	}

	public String getStockCode() {
		return stockCode;
	}

	// 转横屏：横屏页接手这只股票，回来时 setPortrait 重新打开竖屏页
	public void onLeave() {
		owner.leave(this);
	}

	public void close() {
		// Closing goes through the owner's Back-key handling, so this page closes exactly as a
		// Back press would close it.
		owner.handleBack(KeyEvent.KEYCODE_BACK);
	}
}
