/*
 * All of PageCallback's decoding is reused. Only the class that receives unclaimed auth replies
 * changes.
 */
package unnamed;

// 资讯通道的应答解码，格式同行情通道；认证应答交给 NewsAuthManager 最近发出的认证请求
public class NewsDataCallback extends PageCallback {

	public NewsDataCallback(ConnectionCoordinator coordinator) {
		super(coordinator);
	}

	@Override
	protected Class<?> getAuthOwner() {
		return NewsAuthRequest.class;
	}
}
