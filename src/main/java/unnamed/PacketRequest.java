/*
 * Only frameId is exposed, through the getFrameId override that PageController reads. kind and
 * flag have no getters here.
 */
package unnamed;

// 打开页面的请求（推送消息打开个股页时用）：类型、页面号和标志
public class PacketRequest extends RequestBase {
	private int kind;
	private int frameId;
	private byte flag;

	public PacketRequest(int kind, int frameId, byte flag) {
		this.kind = kind;
		this.frameId = frameId;
		this.flag = flag;
	}

	@Override
	public int getFrameId() {
		return frameId;
	}
}
