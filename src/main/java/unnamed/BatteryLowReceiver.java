/*
 * Logs the received broadcast action at info level and does nothing else.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

// 电量低的广播：只记一笔
public class BatteryLowReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		AppLog.info("BatteryLowReceiver", intent.getAction());
	}
}
