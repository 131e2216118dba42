/*
 * Keeps one eagerly created instance, shared through getInstance.
 */
package unnamed;

// 主界面退出时关闭的连接池。连接都归 CommunicationService，随它停止，这里没有另外的连接
public class ConnectionPool {

	private static ConnectionPool instance = new ConnectionPool();

	public static ConnectionPool getInstance() {
		return instance;
	}

	public void close() {
	}
}
