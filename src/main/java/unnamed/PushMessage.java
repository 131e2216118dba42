/*
 * A stock name and code plus the frame and page ids of its target, which setCodes sets together.
 */
package unnamed;

// 发给页面的股票（名称、代码）及目标页面号、子页号
public class PushMessage extends StockInfo {

	private int frameId;
	private int pageId;

	public PushMessage(String name, String code) {
		super(name, code);
	}

	public void setCodes(int frameId, int pageId) {
		this.frameId = frameId;
		this.pageId = pageId;
	}
}
