/*
 * One TabManager is created when the class loads and is returned as a UiContext to every caller.
 */
package unnamed;

// 唯一的界面上下文
public class UiHub {

	private static final TabManager current = new TabManager();

	public static UiContext current() {
		return current;
	}
}
