/*
 * Sends the personal-info request, and on a control-data reply stores one content field into the
 * page. It then posts message 1 to the page's UI handler, which rebuilds the list there. Other
 * response types are ignored.
 */
package unnamed;

import com.evtanix.android.component.PersonalInfoChangCheng;

public class PersonalInfoDataReceiver extends BaseRequestHandler implements
		DataCallback {
	final PersonalInfoChangCheng owner;

	public PersonalInfoDataReceiver(PersonalInfoChangCheng owner) {
		this.owner = owner;
	}

	public void receiveData(NetResponse response, BaseRequestHandler request) {
		if ((response instanceof CtrlDataMessage)) {
			PersonalInfoChangCheng.setInfoData(this.owner,
					((CtrlDataMessage) response).getCtrlContent(36825));
			PersonalInfoChangCheng.getUiHandler(this.owner).obtainMessage(1)
					.sendToTarget();
		}
	}

	public void request() {
		AppUtil.sendRequest(3019, 20237, instanceId, "");
	}
}
