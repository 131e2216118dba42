/*
 * Immutable title and content of a push message body, both fixed in the constructor.
 */
package unnamed;

// 经 HTTP 取到的推送消息正文
public class PushMessageInfo {
	private String title;
	private String content;

	public PushMessageInfo(String title, String content) {
		this.title = title;
		this.content = content;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}
}
