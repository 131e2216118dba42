// Stands in for the server side of one request frame: what the trading/quote server (StubServer)
// read from the app, with the page request's fields parsed out for the page answers.
package stubs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StubRequest {

	public final int sequence;
	public final int flags;
	public final int frameId;
	/** Page id (id= of the [page_I] block), -1 when the frame has none. */
	public final int pageId;
	/** Instance id I of [page_I], -1 when the frame has none. */
	public final int instanceId;
	/** The page block's body (after its id= line), or the whole text when the frame has no page. */
	public final String body;
	/** The frame's whole text. */
	public final String text;
	/** The binary data part (the passport for an open-session frame). */
	public final byte[] data;
	/** Account of an open-session frame. */
	public final String account;
	private final Map<String, String> fields = new HashMap<String, String>();

	StubRequest(int sequence, int flags, int frameId, String text, String body, byte[] data, int pageId, int instanceId,
			String account) {
		this.sequence = sequence;
		this.text = text;
		this.flags = flags;
		this.frameId = frameId;
		this.body = body;
		this.data = data;
		this.pageId = pageId;
		this.instanceId = instanceId;
		this.account = account;
		for (String line : body.split("\r?\n")) {
			int eq = line.indexOf('=');
			if (eq > 0) {
				fields.put(line.substring(0, eq), line.substring(eq + 1));
			}
		}
	}

	/** [frame]\r\nid=F\r\npageList=...\r\n then [page_I]\r\nid=P\r\nbody blocks: one request per block. */
	static List<StubRequest> parse(int seq, int flags, int frameId, String text, byte[] data) {
		List<StubRequest> out = new ArrayList<StubRequest>();
		int at = text.indexOf("[page_");
		if (at < 0) {
			out.add(new StubRequest(seq, flags, frameId, text, text, data, -1, -1, ""));
		}
		while (at >= 0) {
			int next = text.indexOf("[page_", at + 1);
			String block = next < 0 ? text.substring(at) : text.substring(at, next);
			int close = block.indexOf("]\r\n");
			int instance = Integer.parseInt(block.substring(6, close));
			String rest = block.substring(close + 3);
			int eol = rest.indexOf("\r\n");
			int page = Integer.parseInt(rest.substring(3, eol < 0 ? rest.length() : eol));
			out.add(new StubRequest(seq, flags, frameId, text, eol < 0 ? "" : rest.substring(eol + 2), data, page, instance, ""));
			at = next;
		}
		return out;
	}

	/** Value of ctrl id (ctrlid_k=id / ctrlvalue_k=value), null when absent. */
	public String ctrl(int id) {
		for (Map.Entry<String, String> e : fields.entrySet()) {
			if (e.getKey().startsWith("ctrlid_") && e.getValue().trim().equals(String.valueOf(id))) {
				return fields.get("ctrlvalue_" + e.getKey().substring(7));
			}
		}
		return null;
	}

	/** A key=value line of the body, null when absent. */
	public String field(String key) {
		return fields.get(key);
	}
}
