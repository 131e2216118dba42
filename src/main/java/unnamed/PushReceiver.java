/*
 * Receives user name and session id changes, each as an old and a new value.
 */
package unnamed;

// 账户变化的接收者（AccountManager.addListener）
public interface PushReceiver {

	String getUserLicense();

	void onNameChanged(String oldUser, String newUser);

	void onSidChanged(String oldSid, String newSid);

	boolean isMultiable();
}
