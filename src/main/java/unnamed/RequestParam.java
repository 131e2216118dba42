/*
 * A page parameter: a type code plus the value inherited from PushAction; prepare does nothing.
 */
package unnamed;

// 页面参数：类型和值（0 文本/网址，1 股票，5 页面参数，12 股票代码，19 网页地址，34 整数）
public class RequestParam extends PushAction {

	private int type;

	public RequestParam(int type, Object value) {
		super(value);
		this.type = type;
	}

	public int getType() {
		return type;
	}

	// 值已在构造时给定，无需再准备
	public void prepare() {
	}
}
