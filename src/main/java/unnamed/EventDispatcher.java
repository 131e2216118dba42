/*
 * Forwards an action packet to the static frame manager, dropping it while the manager is null.
 */
package unnamed;

import com.evtanix.plat.android.Hexin;

// 界面事件交给页面框架
public class EventDispatcher {

	public static void dispatch(ActionPacket packet) {
		if (Hexin.frameManager != null) {
			Hexin.frameManager.handleAction(packet);
		}
	}
}
