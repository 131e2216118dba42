/*
 * Holds an action number and a Bundle; of the two, only the bundle has a getter.
 */
package unnamed;

import android.os.Bundle;

// 打开页面时附带的动作：动作号和参数
public class ActionPayload {
	private int action;
	private Bundle bundle;

	public ActionPayload(int action, Bundle bundle) {
		this.action = action;
		this.bundle = bundle;
	}

	public Bundle getBundle() {
		return bundle;
	}
}
