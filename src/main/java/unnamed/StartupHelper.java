/*
 * start asks the activity to start CommunicationService, and init passes the context to
 * NetHub.keyReporter. Calling start again on a running service delivers the intent again without
 * creating a second instance.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.evtanix.plat.android.CommunicationService;

// 启动：主界面启动通讯服务；服务启动时准备服务不在时用的统计
public class StartupHelper {

	public static void start(Activity activity) {
		activity.startService(new Intent(activity, CommunicationService.class));
	}

	public static void init(Context context) {
		NetHub.keyReporter.init(context);
	}
}
