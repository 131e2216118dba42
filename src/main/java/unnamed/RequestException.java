/*
 * Unchecked exception for failed request registration or sending, such as a null listener.
 */
package unnamed;

// 请求登记或发送失败
public class RequestException extends RuntimeException {

	public RequestException(String message) {
		super(message);
	}
}
