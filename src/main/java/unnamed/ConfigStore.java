/*
 * Wraps a Context so callers can read integer settings without passing one; each getInt hands the
 * fixed file name and the caller's key and default to PreferenceHelper.
 */
package unnamed;

import android.content.Context;

// 券商配置开关：0 或 10000 等整数值，存放在 hexin_config 中；未配置时用调用者给的默认值
public class ConfigStore {

	private static final String FILE = "hexin_config";

	private Context context;

	public ConfigStore(Context context) {
		this.context = context;
	}

	public int getInt(String key, int def) {
		return PreferenceHelper.getInt(context, FILE, key, def);
	}
}
