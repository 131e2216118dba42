/*
 * Returns iconId unless it is 0, and then fallback: resolveDrawable(0, f) gives f.
 */
package unnamed;

// 图标资源：没有给出时用默认图标
public class ResourceHelper {

	public static int resolveDrawable(int iconId, int fallback) {
		return iconId != 0 ? iconId : fallback;
	}
}
