/*
 * The frame id is fixed at construction, and the push content is attached later. Neither has a
 * getter here.
 */
package unnamed;

// 从横屏回到竖屏时要显示的页面及其股票
public class PortraitFrameState {

	private int portraitFrameId;
	private PushContent pushContent;

	public PortraitFrameState(int portraitFrameId) {
		this.portraitFrameId = portraitFrameId;
	}

	public void setPushContent(PushContent pushContent) {
		this.pushContent = pushContent;
	}
}
