/*
 * Wraps a BigInteger built from big-endian bytes; the one-argument form forces sign 1, so a
 * leading 0x80 byte isn't read as negative.
 */
package unnamed;

import java.math.BigInteger;

// RSA 密钥参数（模或指数），大端无符号
public class RsaKeyParam {

	private BigInteger value;

	public RsaKeyParam(int signum, byte[] magnitude) {
		value = new BigInteger(signum, magnitude);
	}

	public RsaKeyParam(byte[] magnitude) {
		this(1, magnitude);
	}

	public BigInteger getValue() {
		return value;
	}
}
