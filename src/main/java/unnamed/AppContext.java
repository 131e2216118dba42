/*
 * Delegates to UiHub.current on every call and keeps no state of its own.
 */
package unnamed;

// 取全局界面上下文
public class AppContext {

	public static UiContext getInstance() {
		return UiHub.current();
	}
}
