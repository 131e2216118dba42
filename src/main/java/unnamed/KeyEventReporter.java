/*
 * Keeps counters in the statistics preference file. Each report reads the stored int, adds one and
 * commits synchronously. Before init or after release, every call does nothing.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

// 统计：页面、按键、菜单和推送的收到/阅读次数，记在 statistics 中
public class KeyEventReporter {

	private SharedPreferences store;

	public void init(Context context) {
		store = context.getSharedPreferences("statistics", Context.MODE_PRIVATE);
	}

	public void release() {
		store = null;
	}

	private void count(String key) {
		if (store != null) {
			store.edit().putInt(key, store.getInt(key, 0) + 1).commit();
		}
	}

	public void reportPage(int sessionId) {
		count("page_" + sessionId);
	}

	// 0 搜索，1 返回，2 菜单
	public void reportKey(int key) {
		count("key_" + key);
	}

	public void reportMenu(int itemId) {
		count("menu_" + itemId);
	}

	public void markReceived(String pushId) {
		count("push_received");
	}

	public void markRead(String pushId, int count) {
		if (store != null) {
			// Adds count instead of one, so two reads bring 5 to 7.
			store.edit().putInt("push_read", store.getInt("push_read", 0) + count).commit();
		}
	}
}
