/*
 * Parses one push event from a byte range into envelopes of message items; each item's fields go
 * to PushMessageItem.setField, and the getters expose the result.
 */
package unnamed;

import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * 推送事件（推送应答帧的数据部分），大端：
 * u8 版本 | u8 命令(41) | u16 信封数 | 信封*
 * 信封：u16 头长 | 头 | u16 条数 | 条目*；条目：u16 字段数 | (u16 id | u16 长度 | 字节)*
 */
public class PushNotifyEvent extends NetResponse {
	private int version;
	private int cmd;
	private List<PushMessageEnvelope> envelopes = new ArrayList<PushMessageEnvelope>();

	// 数据不完整时返回 null
	public static PushNotifyEvent parse(byte[] data, int off, int len) {
		// The wrapped buffer is limited to off..off+len and is big-endian by default, as the
		// layout needs.
		ByteBuffer in = ByteBuffer.wrap(data, off, len);
		PushNotifyEvent event = new PushNotifyEvent();
		try {
			// Masking reads bytes and shorts as unsigned: 0xFF gives 255, and a length of 0xFFFF
			// gives 65535.
			event.version = in.get() & 0xFF;
			event.cmd = in.get() & 0xFF;
			int count = in.getShort() & 0xFFFF;
			for (int i = 0; i < count; i++) {
				byte[] header = new byte[in.getShort() & 0xFFFF];
				in.get(header);
				PushMessageBatch batch = new PushMessageBatch();
				int items = in.getShort() & 0xFFFF;
				for (int j = 0; j < items; j++) {
					PushMessageItem item = new PushMessageItem();
					int fields = in.getShort() & 0xFFFF;
					for (int k = 0; k < fields; k++) {
						int id = in.getShort() & 0xFFFF;
						byte[] value = new byte[in.getShort() & 0xFFFF];
						in.get(value);
						item.setField(id, value);
					}
					batch.add(item);
				}
				// An empty header (length 0) is stored as null rather than as an empty array.
				event.envelopes.add(new PushMessageEnvelope(header.length > 0 ? header : null, batch));
			}
		} catch (BufferUnderflowException e) {
			// Truncation or non-decimal number text discards the whole event; a partial event is
			// never returned.
			return null;
		} catch (NumberFormatException e) {
			return null;
		}
		return event;
	}

	// 高 4 位为主版本号
	public int getVersion() {
		return version;
	}

	public int getCmd() {
		return cmd;
	}

	public int getCount() {
		return envelopes.size();
	}

	public PushMessageEnvelope getEnvelope(int index) {
		return envelopes.get(index);
	}
}
