/*
 * A Session built with the constant 2, where SocketSession passes 1.
 */
package unnamed;

// 资讯/推送通道的会话
public class TcpSession extends Session {

	public TcpSession() {
		super(2);
	}
}
