/*
 * The keep flag is stored with setFlag. PageController.handleRequest reads it to decide whether
 * the current page goes on the back stack.
 */
package unnamed;

// 导航请求：kind 与页面号同 RequestPacket，第三个参数为是否记入返回栈
public class NavigationRequest extends RequestPacket {

	public NavigationRequest(int kind, int frameId, boolean keep) {
		super(kind, frameId);
		setFlag(keep);
	}
}
