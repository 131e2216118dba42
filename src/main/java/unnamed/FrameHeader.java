/*
 * Encodes and decodes the fixed 20-byte frame header. parse reads six big-endian fields from a
 * byte array. writeHeader emits them in the same order through a FrameOutputStream. Callers use
 * getBodyLength to learn how many bytes follow the header.
 */
package unnamed;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * 帧头，20 字节大端：u32 序号 | u32 标志 | u16 帧号 | u16 页号 | u32 文本长度 | u32 数据长度。
 * 其后是文本（UTF-16BE）和数据。
 */
public class FrameHeader {

	public static final int LENGTH = 20;

	private int sequence;
	private int flags;
	private int frameId;
	private int pageId;
	private int contentLength;
	private int dataLength;

	// 不足一个帧头时返回 null
	public static FrameHeader parse(byte[] buf, int offset, int length) {
		if (length < LENGTH) {
			return null;
		}
		// wrap sets the position to offset, so the reads start there; offset plus 20 must lie
		// inside buf, or wrap throws.
		ByteBuffer in = ByteBuffer.wrap(buf, offset, LENGTH);
		FrameHeader header = new FrameHeader();
		header.sequence = in.getInt();
		header.flags = in.getInt();
		// The two u16 fields are masked so a value such as 0xFF00 comes back as 65280, not
		// negative.
		header.frameId = in.getShort() & 0xffff;
		header.pageId = in.getShort() & 0xffff;
		header.contentLength = in.getInt();
		header.dataLength = in.getInt();
		return header;
	}

	// 写入内存流，不会出错
	public void writeHeader(FrameOutputStream out) {
		try {
			out.writeInt(sequence);
			out.writeInt(flags);
			// writeShort keeps only the low 16 bits of the value.
			out.writeShort(frameId);
			out.writeShort(pageId);
			out.writeInt(contentLength);
			out.writeInt(dataLength);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public int getHeaderLength() {
		return LENGTH;
	}

	// 文本加数据的长度
	public int getBodyLength() {
		// Example: content length 40 and data length 112 mean 152 bytes follow the header.
		return contentLength + dataLength;
	}

	public int getSequence() {
		return sequence;
	}

	public void setSequence(int sequence) {
		this.sequence = sequence;
	}

	public int getFlags() {
		return flags;
	}

	public void setFlags(int flags) {
		this.flags = flags;
	}

	public int getFrameId() {
		return frameId;
	}

	public void setFrameId(int frameId) {
		this.frameId = frameId;
	}

	public int getPageId() {
		return pageId;
	}

	// 16 位：-256 即 0xFF00
	public void setPageId(int pageId) {
		this.pageId = pageId & 0xffff;
	}

	public int getContentLength() {
		return contentLength;
	}

	public void setContentLength(int contentLength) {
		this.contentLength = contentLength;
	}

	public int getDataLength() {
		return dataLength;
	}

	public void setDataLength(int dataLength) {
		this.dataLength = dataLength;
	}
}
