/*
 * Holds a code and a name; OrderListAdapter displays only the code.
 */
package unnamed;

public class ChoiceItem {
	private String code;
	private String name;

	public String getName() {
		return this.name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return this.code;
	}

	public void setCode(String code) {
		this.code = code;
	}
}
