/*
 * Mutable holder for one value of any type that is handed to a page as it opens.
 */
package unnamed;

// 打开页面时带给页面的运行参数
public class PushAction {

	private Object value;

	public PushAction(Object value) {
		this.value = value;
	}

	public Object getValue() {
		return value;
	}

	public void setValue(Object value) {
		this.value = value;
	}
}
