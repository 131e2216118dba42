// Stands in for the trading/quote server's reply encoder: builds the reply text (from "type=" on)
// that StubServer page answers return, in the layout the app's PageCallback decodes.
package stubs;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

public class StubReplies {

	/** ctrl(id0, value0, id1, value1, ...) */
	public static String ctrl(Object... idValues) {
		StringBuilder sb = new StringBuilder("type=ctrl\r\nctrlcount=").append(idValues.length / 2).append("\r\n");
		for (int k = 0; k < idValues.length / 2; k++) {
			sb.append("ctrlid_").append(k).append('=').append(idValues[2 * k]).append("\r\n");
			sb.append("ctrlvalue_").append(k).append('=').append(idValues[2 * k + 1]).append("\r\n");
		}
		return sb.toString();
	}

	public static String text(int resultCode, String caption, String content) {
		return "type=text\r\ncaption=" + caption + "\r\nresultcode=" + resultCode + "\r\n\r\n" + content;
	}

	/** Column ids[k] takes the values of data column columns[k] from each row. */
	public static String table(int[] ids, String[] columns, List<Map<String, String>> rows) {
		StringBuilder sb = new StringBuilder("type=table\r\nrowcount=").append(rows.size()).append("\r\ndataids=");
		for (int k = 0; k < ids.length; k++) {
			sb.append(k > 0 ? "," : "").append(ids[k]);
		}
		sb.append("\r\n");
		for (int k = 0; k < ids.length; k++) {
			sb.append("col_").append(ids[k]).append('=');
			for (int r = 0; r < rows.size(); r++) {
				sb.append(r > 0 ? "\t" : "").append(rows.get(r).get(columns[k]));
			}
			sb.append("\r\n");
		}
		return sb.toString();
	}

	/** An auth reply whose frame data part is data (StubServer sends what follows the \0 as data). */
	public static String auth(byte[] data) {
		return "type=auth\r\n\0" + new String(data, StandardCharsets.ISO_8859_1);
	}

	/** An extra_<id>=value line to append after table(). */
	public static String extra(int id, String value) {
		return "extra_" + id + "=" + value + "\r\n";
	}
}
