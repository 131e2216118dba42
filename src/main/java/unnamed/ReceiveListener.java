/*
 * Receives each complete frame, header included, with its range in data and the session's id.
 */
package unnamed;

// 收到一个完整的帧（帧头加文本和数据）
public interface ReceiveListener {

	void onDataReceived(byte[] data, int offset, int length, int sessionId);
}
