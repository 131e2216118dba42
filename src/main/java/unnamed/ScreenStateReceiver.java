/*
 * Restarts push through the PushService singleton when the screen turns on or the user unlocks;
 * every other broadcast is ignored.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

// 屏幕点亮或解锁时重新开始推送心跳（熄屏时心跳照常）
public class ScreenStateReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (Intent.ACTION_SCREEN_ON.equals(action) || Intent.ACTION_USER_PRESENT.equals(action)) {
			PushService.getInstance().restartPush();
		}
	}
}
