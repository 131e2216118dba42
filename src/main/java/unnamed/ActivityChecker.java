/*
 * Each factory call wraps the given context in a new instance, and nothing is cached; the user id
 * is read again through AccountManager on every call.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

// 查询界面状态：当前用户号、界面是否在前台
public class ActivityChecker {

	private Context context;

	private ActivityChecker(Context context) {
		this.context = context;
	}

	public static ActivityChecker getInstance(Context context) {
		return new ActivityChecker(context);
	}

	public static ActivityChecker of(Activity activity) {
		return new ActivityChecker(activity);
	}

	public String getUserId() {
		return new AccountManager(context).getUserId();
	}

	/**
	 * An application context always gives false, because it is not an Activity.
	 */
	public boolean isForeground() {
		return context instanceof Activity && !((Activity) context).isFinishing()
				&& ((Activity) context).hasWindowFocus();
	}
}
