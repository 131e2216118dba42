/*
 * Pattern.quote makes "." or "|" match literally, so "a.b.." split on "." gives [a, b].
 */
package unnamed;

import java.util.regex.Pattern;

// 按分隔符原样（非正则）切分字符串
public class StringSplitter {

	// 字符串或分隔符为空时返回 null；末尾的空段去掉
	public static String[] split(String s, String sep) {
		if (s == null || sep == null || sep.length() == 0)
			return null;
		return s.split(Pattern.quote(sep));
	}
}
