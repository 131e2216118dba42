/*
 * onData receives a frame as a byte range plus a session id.
 */
package unnamed;

// 收帧回调：onData 每次收到一个完整的应答帧
public interface FrameCallback {

	void init();

	void onData(byte[] data, int offset, int length, int sessionId);

	void release();
}
