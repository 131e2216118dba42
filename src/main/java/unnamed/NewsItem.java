/*
 * Holder filled one field at a time, and msgId is the only value with a getter. serialVersionUID
 * is pinned to 1, so the stream id stays the same when fields change.
 */
package unnamed;

import java.io.Serializable;

// 资讯列表中的一条（推送消息打开成资讯时用）
public class NewsItem implements Serializable {
	private static final long serialVersionUID = 1L;

	private String title;
	private String content;
	private String source;
	private String cv;
	private String msgId;
	private int read;
	private long createTime;

	public void setTitle(String title) {
		this.title = title;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public void setCv(String cv) {
		this.cv = cv;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public String getMsgId() {
		return msgId;
	}

	public void setRead(int read) {
		this.read = read;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}
}
