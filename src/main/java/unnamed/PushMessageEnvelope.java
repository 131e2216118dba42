/*
 * Pairs one envelope's raw header bytes with its item batch; the package-private constructor
 * leaves building envelopes to package code.
 */
package unnamed;

// 推送事件中的一个信封：头和一批消息
public class PushMessageEnvelope {
	private Object header;
	private PushMessageBatch batch;

	PushMessageEnvelope(Object header, PushMessageBatch batch) {
		this.header = header;
		this.batch = batch;
	}

	// 没有头时为 null
	public Object getHeader() {
		return header;
	}

	public PushMessageBatch getBatch() {
		return batch;
	}
}
