/*
 * Unchecked, so callers need not declare it; it carries only a message.
 */
package unnamed;

// 固定实例号已被占用等连接层错误
public class ConnectionException extends RuntimeException {

	public ConnectionException(String message) {
		super(message);
	}
}
