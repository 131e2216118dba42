// Stands in for the push server: builds a push event (cmd 41) from a row of stubs/data/push.tsv
// (pushid, type, subtype, importance, stockcode, content; "\0" in content is a NUL) and sends it
// unsolicited through the stand-in socket server (StubServer.push). Also answers the push
// message-content POST (msgid = a row's pushid) with that row's title and content as JSON.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PushStub {
	static final String DATA = "stubs/data/push.tsv";
	/** Content requests answered 404 so far. */
	public static volatile int notFound;

	/** Sends the row with this pushid as a push event. */
	public static void push(StubServer server, String pushId) throws IOException {
		server.push(event(row(pushId)));
	}

	/** The row whose pushid matches, or null. */
	static String[] row(String pushId) throws IOException {
		List<String> lines = Files.readAllLines(Paths.get(DATA), StandardCharsets.UTF_8);
		for (String line : lines.subList(1, lines.size())) {
			String[] row = line.split("\t", -1);
			if (row[0].equals(pushId)) {
				row[5] = row[5].replace("\\0", "\0");
				return row;
			}
		}
		return null;
	}

	/** u8 ver | u8 cmd | u16 1 envelope | u16 1 | header | u16 1 item | u16 n | (u16 id | u16 len | bytes)* */
	static byte[] event(String[] row) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeByte(0x11);
		out.writeByte(41);
		out.writeShort(1);
		out.writeShort(1);
		out.writeByte(0);
		out.writeShort(1);
		int[] ids = { 16, 18, 19, 20, 21, 22 };
		out.writeShort(ids.length);
		for (int i = 0; i < ids.length; i++) {
			byte[] value = row[i].getBytes(StandardCharsets.UTF_8);
			out.writeShort(ids[i]);
			out.writeShort(value.length);
			out.write(value);
		}
		return bytes.toByteArray();
	}

	/** POST phone, stationtype, msgtype, msgid: answers {"title","content"} of row msgid, 404 if none. */
	public static HttpHandler contentHandler() {
		return new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				String[] row = row(StubHttp.form(exchange).get("msgid"));
				if (row == null) {
					notFound++;
					StubHttp.reply(exchange, 404, "");
					return;
				}
				JSONObject reply = new JSONObject();
				try {
					if (row[5].startsWith("{")) {
						JSONObject body = new JSONObject(row[5]);
						reply.put("title", body.optString("title")).put("content", body.optString("content"));
					} else {
						reply.put("title", "").put("content", row[5]);
					}
				} catch (JSONException e) {
					throw new IOException(e);
				}
				StubHttp.reply(exchange, 200, reply.toString());
			}
		};
	}
}
