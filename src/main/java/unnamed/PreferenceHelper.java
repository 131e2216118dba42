/*
 * Static wrappers that open the named private preference file on every call. Writes use commit(),
 * which saves synchronously, so a caller on the main thread waits for the disk write.
 */
package unnamed;

import android.content.Context;

// 按文件名和键读写 SharedPreferences
public class PreferenceHelper {

	public static int getInt(Context context, String file, String key, int def) {
		// def is returned when the key is missing. A key stored with a different type throws
		// ClassCastException.
		return context.getSharedPreferences(file, Context.MODE_PRIVATE).getInt(key, def);
	}

	public static void putInt(Context context, String file, String key, int value) {
		context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putInt(key, value).commit();
	}

	// 没有该键时返回 null
	public static String getString(Context context, String file, String key) {
		return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, null);
	}

	public static void putString(Context context, String file, String key, String value) {
		context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}

	public static boolean getBoolean(Context context, String file, String key, boolean def) {
		return context.getSharedPreferences(file, Context.MODE_PRIVATE).getBoolean(key, def);
	}

	public static void putBoolean(Context context, String file, String key, boolean value) {
		context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putBoolean(key, value).commit();
	}
}
