/*
 * Global screen density and pixel size, zero until the main screen sets them.
 */
package unnamed;

// 屏幕尺寸，主界面启动时填入
public class ScreenMetrics {

	public static float density;
	public static int width;
	public static int height;
}
