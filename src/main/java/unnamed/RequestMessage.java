/*
 * Page request with a type byte and a page id; addBody sets the body as its parameter, replacing
 * any earlier one.
 */
package unnamed;

// 带内容的页面请求：内容放在 PacketBody 中
public class RequestMessage extends RequestPacket {

	private byte type;
	private int pageId;

	public RequestMessage(int kind, int frameId, byte type, int pageId) {
		super(kind, frameId);
		this.type = type;
		this.pageId = pageId;
	}

	public void addBody(PacketBody body) {
		setParam(body);
	}
}
