/*
 * Reacts to three codes on the handler's thread. Code 1 rebuilds the entries from the page's data
 * and refreshes the adapter, code 2 shows a toast with a fixed string, and code 3 shows an alert
 * built from a Bundle.
 */
package unnamed;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.evtanix.android.component.PersonalInfoChangCheng;

import java.util.ArrayList;

public class PersonalInfoHandler extends Handler {
	final PersonalInfoChangCheng owner;

	public PersonalInfoHandler(PersonalInfoChangCheng owner) {
		this.owner = owner;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			ArrayList entries = PersonalInfoChangCheng.buildEntries(this.owner);
			PersonalInfoChangCheng.getInfoAdapter(this.owner).setEntries(entries);
			PersonalInfoChangCheng.getInfoAdapter(this.owner).notifyDataSetChanged();
			return;
		case 2:
			ToastUtil
					.makeText(
							this.owner.getContext(),
							this.owner.getContext().getResources()
									.getString(2131296604), 2000, 1).show();
			return;
		case 3:
			// Code 3 expects msg.obj to be a Bundle holding "title" and "content" strings; the
			// positive button has no listener, so it only closes the dialog.
			Bundle bundle = (Bundle) msg.obj;
			AlertDialog.Builder builder = new AlertDialog.Builder(this.owner
					.getContext());

			builder.setTitle(bundle.getString("title"));
			builder.setMessage(bundle.getString("content"));
			builder.setPositiveButton(2131296554, null);
			builder.create().show();
		}
	}
}
