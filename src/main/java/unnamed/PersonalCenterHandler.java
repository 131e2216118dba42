/*
 * Message 1 shows a toast with a fixed string resource on the handler's thread; every other code
 * is ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.evtanix.android.component.PersonalCenterChangCheng;

public class PersonalCenterHandler extends Handler {
	final PersonalCenterChangCheng owner;

	public PersonalCenterHandler(PersonalCenterChangCheng owner) {
		this.owner = owner;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			ToastUtil
					.makeText(
							this.owner.getContext(),
							this.owner.getContext().getResources()
									.getString(2131296604), 4000, 1)
					.show();
		}
	}
}
