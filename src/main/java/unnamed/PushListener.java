/*
 * Implemented by screens that redraw when push messages change; one call, no arguments.
 */
package unnamed;

// 推送消息更新时通知界面
public interface PushListener {

	void notifyPushUpdate();
}
