/*
 * Request to open a page, identified by kind and frame id, with an optional action and a
 * back-stack flag.
 */
package unnamed;

// 打开页面的请求；kind 0 为交易类页面，1 为普通页面
public class RequestPacket extends RequestBase {

	private int kind;

	private int frameId;

	/**
	 * Defaults to true, so a page is recorded in the back stack unless setFlag(false) is called.
	 */
	private boolean flag = true;

	private ActionPayload action;

	public RequestPacket(int kind, int frameId) {
		this.kind = kind;
		this.frameId = frameId;
	}

	public int getKind() {
		return kind;
	}

	public int getFrameId() {
		return frameId;
	}

	// false：打开时不记入返回栈
	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	public boolean getFlag() {
		return flag;
	}

	public void setAction(ActionPayload action) {
		this.action = action;
	}

	public ActionPayload getAction() {
		return action;
	}
}
