/*
 * Session callbacks, each tagged with the session id.
 */
package unnamed;

// 会话回调。状态：4 已连上，6 对方关闭，7 连接失败；发送事件：11 发送成功，9 发送失败，10 接收失败
public interface SessionStatusListener {

	void onSessionEvent(int sessionId, int event);

	void onSessionStateChange(int sessionId, int state);
}
