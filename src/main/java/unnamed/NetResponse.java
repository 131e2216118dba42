/*
 * The fields are package-private so a decoder in this package can stamp them after building a
 * response; PageCallback sets pageId this way.
 */
package unnamed;

// 网络应答：服务器回包解出的各种结构的共同父类
public abstract class NetResponse {

	/** 应答所属页面的实例号（请求时登记的 id） */
	int instanceId;

	/** 应答的页面号 */
	int pageId;

	public int getInstanceId() {
		return instanceId;
	}

	public int getPageId() {
		return pageId;
	}
}
