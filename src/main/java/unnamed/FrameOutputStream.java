/*
 * Adds nothing to DataOutputStream; the type marks the streams used to build frames.
 */
package unnamed;

import java.io.DataOutputStream;
import java.io.OutputStream;

// 组帧用的输出流：大端整数，writeChars 每字符 2 字节（UTF-16BE），writeBytes 每字符 1 字节，size() 为已写字节数
public class FrameOutputStream extends DataOutputStream {

	public FrameOutputStream(OutputStream out) {
		super(out);
	}
}
