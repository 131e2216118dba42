/*
 * Returns the MD5 digest of the bytes as 32 lowercase hex characters, two per byte.
 */
package unnamed;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

// MD5 摘要，小写十六进制；调用本应用的券商应用用同一算法生成校验码
public class HashUtil {

	public static String hash(byte[] data) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(data);
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff makes negative bytes print as 80 to ff instead of
				// sign-extended.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
