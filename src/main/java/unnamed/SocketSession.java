/*
 * A Session built with the constant 1, where TcpSession passes 2.
 */
package unnamed;

// 行情/交易通道的会话
public class SocketSession extends Session {

	public SocketSession() {
		super(1);
	}
}
