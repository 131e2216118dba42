/*
 * Builds a push packet in two passes: one to size the buffer exactly, one to write it.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

// 推送包：u8 版本 | u8 类型 | u16 字段数 | 字段*（大端）
// 类型 2 心跳，3 断开，4 收到回执，5 已读回执
public class PacketBuilder {

	public static byte[] build(int type, int version) {
		return build(type, version, new ArrayList<PacketField>());
	}

	public static byte[] build(int type, int version, List<PacketField> fields) {
		// The size is the 4-byte header plus, for each field, 2 bytes of id, 2 bytes of length and
		// the value bytes. One 3-byte field gives 4 + 4 + 3 = 11.
		int size = 4;
		for (PacketField field : fields) {
			size += 4 + field.value.length;
		}
		// A fresh ByteBuffer is big-endian by default, which matches the layout.
		ByteBuffer out = ByteBuffer.allocate(size);
		out.put((byte) version).put((byte) type).putShort((short) fields.size());
		for (PacketField field : fields) {
			out.putShort((short) field.id).putShort((short) field.value.length).put(field.value);
		}
		return out.array();
	}
}
