/*
 * Reads a preference file and the passport.dat file through AppUtil, with no caching between
 * calls.
 */
package unnamed;

import android.content.Context;

// 通行证：passport.dat 文件和渠道参数（for、sourceid）
public class PassportStore {

	private static final String FILE = "passport";

	private Context context;

	public PassportStore(Context context) {
		this.context = context;
	}

	public String getValue(String key) {
		return PreferenceHelper.getString(context, FILE, key);
	}

	// 文件不存在时返回 null
	public byte[] readFile(String name) {
		return AppUtil.readFile(name);
	}

	// 通行证文本
	public String getText() {
		byte[] data = readFile("passport.dat");
		// The bytes are decoded with the platform default charset, which on Android is UTF-8.
		return data == null ? null : new String(data);
	}
}
