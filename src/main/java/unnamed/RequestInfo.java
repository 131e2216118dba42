/*
 * Mutable record of one queued request: its target, its content and the ids used to match a reply.
 * Every field starts at 0, false or null until set.
 */
package unnamed;

// 排队待发的一个请求
public class RequestInfo {

	private int frameId;
	private int pageId;
	private int requestType;
	private int addressType;
	private boolean noReply;
	private int priority;
	private String content;
	private byte[] binaryContent;
	private int sequence;
	private int callbackId;

	public int getFrameId() {
		return frameId;
	}

	public void setFrameId(int frameId) {
		this.frameId = frameId;
	}

	public int getPageId() {
		return pageId;
	}

	public void setPageId(int pageId) {
		this.pageId = pageId;
	}

	public int getRequestType() {
		return requestType;
	}

	public void setRequestType(int requestType) {
		this.requestType = requestType;
	}

	public void setAddressType(int addressType) {
		this.addressType = addressType;
	}

	/**
	 * Stored inverted: the default false means a reply is expected until setNoReply(true) is
	 * called.
	 */
	public void setNoReply(boolean noReply) {
		this.noReply = noReply;
	}

	public boolean needsResponse() {
		return !noReply;
	}

	public int getPriority() {
		return priority;
	}

	/**
	 * The priority is stored as given; no range is checked here.
	 */
	public void setPriority(int priority) {
		this.priority = priority;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public byte[] getBinaryContent() {
		return binaryContent;
	}

	public void setBinaryContent(byte[] binaryContent) {
		this.binaryContent = binaryContent;
	}

	/**
	 * getPackageId returns this same number, so it reads 0 until setSequence is called.
	 */
	public void setSequence(int sequence) {
		this.sequence = sequence;
	}

	// 包号即发送时的序号
	public int getPackageId() {
		return sequence;
	}

	public int getCallbackId() {
		return callbackId;
	}
}
