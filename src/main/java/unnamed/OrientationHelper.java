/*
 * Returns frameId itself when it has a landscape version, otherwise the caller's default. For
 * example, 2205 gives 2205, and 2790 with default 0 gives 0.
 */
package unnamed;

// 有横屏版的页面。横屏版用同一页面号，由 LandscapeActivity 按横屏布局（layout-land）显示
public class OrientationHelper {

	// 2205 个股页
	private static final int[] LANDSCAPE_FRAMES = { 2205 };

	public static int resolveLandscapeFrame(int frameId, int dflt) {
		for (int id : LANDSCAPE_FRAMES) {
			if (id == frameId) {
				return frameId;
			}
		}
		return dflt;
	}
}
