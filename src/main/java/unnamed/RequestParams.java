/*
 * Per-request settings: whether the request is asynchronous, and a request id; they default to
 * false and 0.
 */
package unnamed;

// 一次请求的设置：是否异步、请求号
public class RequestParams {

	private boolean async;
	private int requestId;

	public boolean isAsync() {
		return async;
	}

	public void setAsync(boolean async) {
		this.async = async;
	}

	public int getRequestId() {
		return requestId;
	}

	public void setRequestId(int requestId) {
		this.requestId = requestId;
	}
}
