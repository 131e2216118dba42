/*
 * One static key shared by all callers under the class lock; null until set and after clear.
 */
package unnamed;

// 当前会话的 DES 密钥（2602 换钥时设置），收包解密时用
public class DesKeyHolder {

	private static byte[] key;

	public static synchronized void setKey(byte[] k) {
		key = k;
	}

	public static synchronized byte[] getKey() {
		return key;
	}

	public static synchronized void clear() {
		key = null;
	}
}
