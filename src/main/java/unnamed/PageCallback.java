/*
 * Every frame goes through one pipeline: parse the header, decrypt if flagged, split the UTF-16BE
 * text into key=value pairs, build the response type named by type=, stamp its page id, then route
 * it by instance id. The volatile active flag, set by init and cleared by release, gates decoding,
 * so a release from another thread is seen on the network thread.
 */
package unnamed;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;

/**
 * 行情通道的应答解码。帧头同请求；标志含 0x10000000 时文本和数据为 DES 密文，
 * 用 DesKeyHolder 的密钥解密后去掉 6 字节前导（u16 序号 | u16 会话码 | u16 标志）。
 * 文本为 UTF-16BE，开头 [page_I]\r\nid=P\r\ntype=T\r\n，其后按 T：
 *   ctrl  ctrlcount=N，ctrlid_k=，ctrlvalue_k=（k 从 0 起）          -> CtrlDataMessage
 *   text  caption=，resultcode=，一个空行，其后全部为内容             -> DataResponse
 *   table rowcount=N，dataids=id1,id2,...，col_<id>=各行值以 \t 分隔，
 *         extra_<id>=值                                              -> LoanResponse
 *   auth  passport=，sessioncode=，帧的数据部分为 getData()           -> AuthResponse
 *   push  帧的数据部分交给 PushNotifyEvent.parse                      -> 实例号 8888
 * 值中没有 \r\n（可有单独的 \n）。应答在网络线程上经 RequestRegistry.deliver(I, ...) 交出；
 * 认证应答不带已登记的实例号时交给开会话的一方（此通道为 DataManager）。
 */
public class PageCallback implements FrameCallback {

	private volatile boolean active;

	public PageCallback(ConnectionCoordinator coordinator) {
	}

	@Override
	public void init() {
		active = true;
	}

	@Override
	public void release() {
		active = false;
	}

	@Override
	public void onData(byte[] data, int offset, int length, int sessionId) {
		FrameHeader header = FrameHeader.parse(data, offset, length);
		// Frames arriving before init or after release are dropped, as are headers that
		// FrameHeader.parse rejects.
		if (!active || header == null) {
			return;
		}
		int pos = offset + FrameHeader.LENGTH;
		int contentLength = header.getContentLength();
		int dataLength = header.getDataLength();
		if ((header.getFlags() & 0x10000000) != 0) {
			// The copy covers only the content and data parts, so pos and dataLength are re-based
			// onto it. For example, content 40 and data 16 give a 56-byte copy, text read from
			// index 6, and dataLength 56 - 6 - 40 = 10.
			byte[] plain = new byte[contentLength + dataLength];
			System.arraycopy(data, pos, plain, 0, plain.length);
			// The copy is decrypted in place with the current key, and the caller's buffer is left
			// unchanged.
			new DesCipher(DesKeyHolder.getKey()).process(plain, 0, plain.length, false);
			data = plain;
			pos = 6;
			dataLength = plain.length - 6 - contentLength;
		}
		String text = new String(data, pos, contentLength, StandardCharsets.UTF_16BE);
		// Only the lines before the first blank line are parsed as keys, so a text body containing
		// '=' cannot overwrite header values.
		int blank = text.indexOf("\r\n\r\n");
		HashMap<String, String> values = new HashMap<String, String>();
		for (String line : (blank < 0 ? text : text.substring(0, blank)).split("\r\n")) {
			int eq = line.indexOf('=');
			// eq > 0 skips lines with no '=' and lines that start with it. The value keeps
			// everything after the first '='. A repeated key keeps its last line.
			if (eq > 0) {
				values.put(line.substring(0, eq), line.substring(eq + 1));
			}
		}
		// For example, "[page_12]" gives instance 12, and text without the prefix gives -1. A
		// missing ']' or non-digits between the prefix and ']' throws.
		int instanceId = text.startsWith("[page_") ? Integer.parseInt(text.substring(6, text.indexOf(']'))) : -1;
		String type = values.get("type");
		NetResponse response;
		if ("ctrl".equals(type)) {
			CtrlDataMessage ctrl = new CtrlDataMessage();
			int count = intValue(values, "ctrlcount");
			for (int k = 0; k < count; k++) {
				ctrl.putCtrlContent(intValue(values, "ctrlid_" + k), values.get("ctrlvalue_" + k));
			}
			response = ctrl;
		} else if ("text".equals(type)) {
			// The body is everything after the blank line, or empty when there is none. A missing
			// resultcode becomes 0.
			response = new DataResponse(intValue(values, "resultcode"), values.get("caption"), blank < 0 ? "" : text.substring(blank + 4));
		} else if ("table".equals(type)) {
			response = decodeTable(values);
		} else if ("auth".equals(type)) {
			// The auth extra bytes start right after the text and use the pos and dataLength
			// re-based by decryption.
			byte[] extra = new byte[dataLength];
			System.arraycopy(data, pos + contentLength, extra, 0, dataLength);
			response = new AuthResponse(values.get("passport"), intValue(values, "sessioncode"), extra);
		} else if ("push".equals(type)) {
			response = PushNotifyEvent.parse(data, pos + contentLength, dataLength);
		} else {
			AppLog.warn("PageCallback", "unknown reply type " + type + " frame " + header.getFrameId());
			// Unknown types are logged and never delivered.
			return;
		}
		if (response == null) {
			// Only PushNotifyEvent.parse can give null here, because the other branches always
			// build an object; the frame is then dropped.
			return;
		}
		// When id= is missing, the page id becomes 0.
		response.pageId = intValue(values, "id");
		// An auth reply goes to its registered instance only if that instance is a DataListener.
		// Otherwise it goes to the most recently registered getAuthOwner() object, and it is
		// dropped if there is none.
		if ("auth".equals(type) && !(RequestRegistry.get(instanceId) instanceof DataListener)) {
			DataListener owner = (DataListener) RequestRegistry.findLatest(getAuthOwner());
			if (owner != null) {
				owner.receive(response);
			}
		} else {
			RequestRegistry.deliver(instanceId, response);
		}
	}

	// 开会话的一方
	protected Class<?> getAuthOwner() {
		// Subclasses override this to redirect unclaimed auth replies; NewsDataCallback returns
		// NewsAuthRequest.
		return DataManager.class;
	}

	private static LoanResponse decodeTable(HashMap<String, String> values) {
		String ids = values.get("dataids");
		// A missing or empty dataids gives no ids, so no col_ keys are read.
		String[] idText = ids == null || ids.length() == 0 ? new String[0] : ids.split(",");
		int[] dataIds = new int[idText.length];
		for (int i = 0; i < idText.length; i++) {
			dataIds[i] = Integer.parseInt(idText[i].trim());
		}
		int rowCount = intValue(values, "rowcount");
		LoanResponse table = new LoanResponse(dataIds, rowCount);
		for (int id : dataIds) {
			String column = values.get("col_" + id);
			if (column != null) {
				// The -1 limit keeps trailing empty cells, so "a\t\t" gives a, empty, empty. A
				// rowcount of 0 forces an empty array whatever the text says.
				table.setColumnData(id, rowCount == 0 ? new String[0] : column.split("\t", -1));
			}
		}
		for (String key : values.keySet()) {
			if (key.startsWith("extra_")) {
				// The raw string is stored under the numeric suffix: extra_5=x stores "x" under 5.
				// A non-numeric suffix throws.
				table.setExtraData(Integer.parseInt(key.substring(6)), values.get(key));
			}
		}
		return table;
	}

	private static int intValue(HashMap<String, String> values, String key) {
		String v = values.get(key);
		// Missing or empty values count as 0, and spaces are trimmed. Any other non-numeric text
		// throws NumberFormatException, which aborts the whole frame.
		return v == null || v.length() == 0 ? 0 : Integer.parseInt(v.trim());
	}
}
