/*
 * Overrides setPageController only to make it public; UiContext's version is package-private.
 */
package unnamed;

// 标签页管理：持有页面控制器的界面上下文
public class TabManager extends UiContext {

	public void setPageController(PageController pageController) {
		super.setPageController(pageController);
	}
}
