/*
 * Adds to the request-handler base a passport callback whose default does nothing.
 */
package unnamed;

// 由所有者发送的请求（如资讯认证）
public abstract class BaseRequest extends BaseRequestHandler {

	public abstract void request();

	// 收到通行证文本；默认不处理
	public void onPassport(String passport) {
	}
}
