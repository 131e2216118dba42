/*
 * Immutable pair, set by the constructor and exposed only through getters.
 */
package unnamed;

// 参数设置中的一项：编号和显示文字
public class ParamItem {

	private int id;
	private String text;

	public ParamItem(int id, String text) {
		this.id = id;
		this.text = text;
	}

	public int getId() {
		return id;
	}

	public String getText() {
		return text;
	}
}
