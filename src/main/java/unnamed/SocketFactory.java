package unnamed;

// 请求记录：需要回调的请求按序号记入日志
public class SocketFactory {

	private static final SocketFactory instance = new SocketFactory();

	public static SocketFactory getInstance() {
		return instance;
	}

	public void trackRequest(int frameId, int sequence, int callbackId) {
		AppLog.debug("SocketFactory", "frame " + frameId + " seq=" + sequence + " callback=" + callbackId);
	}
}
