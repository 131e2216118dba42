/*
 * Single shared tracker; trackRequest only writes a debug log line and keeps no state.
 */
package unnamed;

// 请求记录：需要回调的请求按序号记入日志
public class RequestTracker {

	private static final RequestTracker instance = new RequestTracker();

	public static RequestTracker getInstance() {
		return instance;
	}

	public void trackRequest(int frameId, int sequence, int callbackId) {
		AppLog.debug("RequestTracker", "frame " + frameId + " seq=" + sequence + " callback=" + callbackId);
	}
}
