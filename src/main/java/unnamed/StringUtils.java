/*
 * Holds the trade-closed dialog and a literal splitter that, unlike StringSplitter.split, keeps
 * every empty piece and expects non-null arguments.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;

import java.util.ArrayList;

import com.evtanix.plat.android.R;

public class StringUtils {

	// 交易暂不开放时的提示
	public static void showText(Context context) {
		new AlertDialog.Builder(context).setMessage(R.string.trade_not_open)
				.setPositiveButton(android.R.string.ok, null).show();
	}

	// 按字面分隔符切分（不是正则）
	public static String[] split(String s, String sep) {
		ArrayList<String> parts = new ArrayList<String>();
		int start = 0;
		int index;
		while ((index = s.indexOf(sep, start)) != -1) {
			parts.add(s.substring(start, index));
			// Scanning resumes after the whole separator, so a multi-character separator is
			// consumed as one unit.
			start = index + sep.length();
		}
		// The tail after the last match is always added, so "a,,b," on "," gives [a, "", b, ""],
		// and a string without the separator gives a one-element array.
		parts.add(s.substring(start));
		return parts.toArray(new String[parts.size()]);
	}
}
