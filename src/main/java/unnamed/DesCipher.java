/*
 * Encrypts or decrypts a byte range in place with DESede, building the 24-byte key it needs from a
 * 16-byte one.
 */
package unnamed;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

// 双密钥 3DES（K1 K2 K1），ECB，无填充；长度须为 8 的倍数，原地加解密
public class DesCipher {

	private SecretKeySpec key;

	public DesCipher(byte[] key) {
		setKey(key);
	}

	public void setKey(byte[] key) {
		byte[] k = new byte[24];
		// The key needs at least 16 bytes or arraycopy throws; its first 8 bytes are copied again
		// into positions 16 to 23.
		System.arraycopy(key, 0, k, 0, 16);
		System.arraycopy(key, 0, k, 16, 8);
		this.key = new SecretKeySpec(k, "DESede");
	}

	public void process(byte[] buf, int offset, int length, boolean encrypt) {
		try {
			Cipher cipher = Cipher.getInstance("DESede/ECB/NoPadding");
			cipher.init(encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, key);
			// Output overwrites the input range; with NoPadding a length that is not a multiple of
			// 8 makes doFinal throw, which is rethrown as IllegalStateException.
			cipher.doFinal(buf, offset, length, buf, offset);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}
}
