/*
 * PageController calls onPageFinishInflate first and onForeground last when opening a page.
 * onBackground always comes before onRemove.
 */
package unnamed;

// 由页面框架驱动的页面：加载完成、进入前台/后台、移除、收运行参数
public interface PageComponent {

	void lock();

	void unlock();

	void onActivity();

	void onBackground();

	void onForeground();

	void onPageFinishInflate();

	void onRemove();

	void parseRuntimeParam(PushAction action);
}
