/*
 * Reads boolean flags from the private SharedPreferences file named by FILE, looking the file up
 * on every call and returning dflt when the key is absent.
 */
package unnamed;

import android.content.Context;

// 按键读开关，存放在 SharedPreferences 文件 settings 中
public class SettingsStore {

	private static final String FILE = "settings";

	private Context context;

	public SettingsStore(Context context) {
		this.context = context;
	}

	public boolean getFlag(String key, boolean dflt) {
		return context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getBoolean(key, dflt);
	}
}
