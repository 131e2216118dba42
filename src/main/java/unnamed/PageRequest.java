/*
 * Read by PageListBuilder: pageNum becomes the [page_] instance number and pageId the id= value.
 */
package unnamed;

// 页列表中的一页：包号（帧号）、页号、实例号和请求文本
public class PageRequest {

	public int packageId;
	public int pageId;
	public int pageNum;
	public String data;

	public PageRequest(int packageId, int pageId, int pageNum, String data) {
		this.packageId = packageId;
		this.pageId = pageId;
		this.pageNum = pageNum;
		this.data = data;
	}
}
