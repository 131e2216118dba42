/*
 * Adds the fixed fields after '?', or after '&' when base already has a query, and then appends
 * extra unchanged, so extra must begin with '&'. Example: base "a?x=1", account "10001", userId "
 * 7 ", extra "&b=2" gives "a?x=1&platform=gphone&account=10001&userid=7&b=2".
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

// 网页地址：在地址后加上公共参数（平台、账号、用户号）和调用者给的参数
public class UrlUtil {

	public static String buildUrl(String base, String extra) {
		AccountManager am = AppUtil.getAccountManager();
		// A missing manager or a null id becomes an empty string, so the field is still present in
		// the query but blank.
		String account = am == null || am.getAccountId() == null ? "" : am.getAccountId();
		String userId = am == null || am.getUserId() == null ? "" : am.getUserId();
		try {
			account = URLEncoder.encode(account, "UTF-8");
		} catch (UnsupportedEncodingException e) {
		}
		StringBuilder url = new StringBuilder(base);
		url.append(base.indexOf('?') < 0 ? '?' : '&');
		url.append("platform=gphone&account=").append(account).append("&userid=").append(userId.trim());
		return url.append(extra).toString();
	}
}
