/*
 * Passes type and message straight to RequestParam and adds no state.
 */
package unnamed;

// 页面请求的内容：类型和股票消息
public class PacketBody extends RequestParam {

	public PacketBody(int type, PushMessage message) {
		super(type, message);
	}
}
