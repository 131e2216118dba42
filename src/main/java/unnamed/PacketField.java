/*
 * Read by PacketBuilder. The array is stored as given, and its length becomes the field's u16
 * length.
 */
package unnamed;

// 推送包中的一个字段：u16 id | u16 长度 | 字节
public class PacketField {
	final int id;
	final byte[] value;

	public PacketField(int id, byte[] value) {
		this.id = id;
		this.value = value;
	}
}
