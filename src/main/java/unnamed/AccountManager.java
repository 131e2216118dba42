/*
 * Reads the current user's account and user id from the user_info preference file through
 * PreferenceHelper on every call, so guest status always follows what the file holds now. It also
 * collects push receivers that callers add.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

// 当前用户：账号、用户号，保存在 user_info 中；没有账号时为游客
public class AccountManager {

	static final String FILE = "user_info";

	protected Context context;

	private List<PushReceiver> listeners = new ArrayList<PushReceiver>();

	public AccountManager(Context context) {
		this.context = context;
	}

	// 账号，也是按用户保存设置时用的键；游客为 null
	public String getAccountId() {
		return PreferenceHelper.getString(context, FILE, "account");
	}

	public String getUserId() {
		return PreferenceHelper.getString(context, FILE, "userid");
	}

	public boolean isGuest() {
		return getAccountId() == null;
	}

	public void addListener(PushReceiver receiver) {
		listeners.add(receiver);
	}
}
