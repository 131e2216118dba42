/*
 * PageController.start calls request() after onPageFinishInflate and any runtime parameter, and
 * before onForeground.
 */
package unnamed;

// 需要首次加载数据的页面：进入前台前先 request()
public interface PageLifecycle extends PageComponent {

	void request();
}
