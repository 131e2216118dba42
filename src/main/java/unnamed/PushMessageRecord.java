/*
 * Plain holder for one push_message row whose public fields are written directly; pushId and seq
 * are strings like their text columns, and getBody returns the same content as getContent.
 */
package unnamed;

// push_message 表中的一行
public class PushMessageRecord {
	public int id;
	public int importance;
	public int type;
	public int flag;
	public String content;
	public String stockCode;
	public String seq;
	public String time;
	public String pushId;

	public PushMessageRecord() {
	}

	public String getStockCode() {
		return stockCode;
	}

	public String getContent() {
		return content;
	}

	public String getPushId() {
		return pushId;
	}

	public int getType() {
		return type;
	}

	// 资讯消息的正文为 JSON
	public String getBody() {
		return content;
	}
}
