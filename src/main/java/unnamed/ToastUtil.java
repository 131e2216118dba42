/*
 * Maps milliseconds onto the two toast lengths: above 2000 gives LENGTH_LONG, and 2000 or less
 * gives LENGTH_SHORT. The toast is returned unshown, so the caller must call show().
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

// 提示：时长按毫秒给出（2000 短，4000 长）；style 0 为调试/校验提示，1 为页面消息
public class ToastUtil {

	public static Toast makeText(Context context, CharSequence text, int durationMs, int style) {
		return Toast.makeText(context, text, durationMs > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
	}
}
