package unnamed;

// 取全局界面上下文
public class AppContext {

	public static AppContext2 getInstance() {
		return UiHub.current();
	}
}
