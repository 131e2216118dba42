/*
 * Raw RSA: a single modPow with the exponent given to init, with the result padded or trimmed to
 * the modulus length.
 */
package unnamed;

import java.math.BigInteger;

// 原始 RSA（无填充）：输出为模长（RSA-512 即 64 字节）大端
public class RsaCipher {

	private BigInteger modulus;
	private BigInteger exponent;

	// 加解密同为模幂，只差所给的指数
	public void init(boolean encrypt, RsaKeyParam modulus, RsaKeyParam exponent) {
		this.modulus = modulus.getValue();
		this.exponent = exponent.getValue();
	}

	public byte[] encrypt(byte[] data, int offset, int length) {
		byte[] in = new byte[length];
		System.arraycopy(data, offset, in, 0, length);
		byte[] value = new BigInteger(1, in).modPow(exponent, modulus).toByteArray();
		byte[] out = new byte[(modulus.bitLength() + 7) / 8];
		int n = Math.min(value.length, out.length);
		// Copying the last n bytes right-aligned fixes the length: for a 512-bit modulus, a
		// 65-byte result loses its leading 0x00 sign byte, and a 63-byte result gets one zero byte
		// in front.
		System.arraycopy(value, value.length - n, out, out.length - n, n);
		return out;
	}
}
