/*
 * Set once through the constructor, with no setters; a caller judges success by a non-null
 * passport, and the session code and data are passed on exactly as received.
 */
package unnamed;

// 认证应答：通行证、会话码和附带的数据
public class AuthResponse extends NetResponse {

	private String passport;

	private int sessionCode;

	private byte[] data;

	public AuthResponse(String passport, int sessionCode, byte[] data) {
		this.passport = passport;
		this.sessionCode = sessionCode;
		this.data = data;
	}

	// 非 null 表示认证成功
	public String getPassport() {
		return passport;
	}

	public int getSessionCode() {
		return sessionCode;
	}

	public byte[] getData() {
		return data;
	}
}
