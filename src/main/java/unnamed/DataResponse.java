/*
 * Values are fixed in the constructor and only read back through getters; nothing here checks them
 * for null.
 */
package unnamed;

// 文本应答：提交类请求的结果（结果码、标题、内容）
public class DataResponse extends NetResponse {

	private int resultCode;

	private String caption;

	private String content;

	public DataResponse(int resultCode, String caption, String content) {
		this.resultCode = resultCode;
		this.caption = caption;
		this.content = content;
	}

	public int getResultCode() {
		return resultCode;
	}

	public String getCaption() {
		return caption;
	}

	public String getContent() {
		return content;
	}
}
