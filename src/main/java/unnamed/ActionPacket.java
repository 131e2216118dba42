/*
 * Passes its kind and frame id unchanged to the RequestPacket constructor.
 */
package unnamed;

// 界面动作：打开页面 frameId（如搜索键的 2299）
public class ActionPacket extends RequestPacket {

	public ActionPacket(int kind, int frameId) {
		super(kind, frameId);
	}
}
