/*
 * Told which ServerAddress was reached once a server connection is up.
 */
package unnamed;

// 连上服务器后通知所连的地址
public interface ServerInfoListener {

	void serverInfoChange(ServerAddress address);
}
