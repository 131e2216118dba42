/*
 * Nothing is cached: each call reads the session key again from the FILE preference file inherited
 * from AccountManager.
 */
package unnamed;

import android.content.Context;

// 当前用户的登录状态
public class LoginState extends AccountManager {

	public LoginState(Context context) {
		super(context);
	}

	public String getSessionKey() {
		return PreferenceHelper.getString(context, FILE, "session_key");
	}

	// 有会话密钥即已登录
	public boolean isLoggedIn() {
		String key = getSessionKey();
		return key != null && !"".equals(key);
	}
}
