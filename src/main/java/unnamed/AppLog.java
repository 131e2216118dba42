/*
 * Wraps android.util.Log; every message goes through String.valueOf, so a null message is logged
 * as the text null.
 */
package unnamed;

import android.util.Log;

// 日志：按级别写 Android 日志；调试开关控制调试提示
public class AppLog {

	/**
	 * Private, and nothing in this class assigns it, so isDebug always returns false.
	 */
	private static boolean debug = false;

	public static boolean isDebug() {
		return debug;
	}

	public static void info(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void debug(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void verbose(String tag, String msg) {
		Log.v(tag, String.valueOf(msg));
	}

	public static void warn(String tag, String msg) {
		Log.w(tag, String.valueOf(msg));
	}

	public static void trace(String tag, String msg) {
		Log.v(tag, String.valueOf(msg));
	}

	// 记录一帧：帧号、序号、长度、类型
	public static void logFrame(int frameId, int seq, int length, int kind, String label) {
		// The label serves as the log tag.
		Log.d(label, "frameId=" + frameId + " seq=" + seq + " length=" + length + " kind=" + kind);
	}
}
