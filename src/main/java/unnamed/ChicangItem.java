/*
 * Stores the four strings as given; the two inputs stay as text and are not parsed or validated
 * here.
 */
package unnamed;

// 持仓设置的一行：名称、代码、成本价、持仓数量
public class ChicangItem {

	public String name;
	public String code;
	public String primaryInput;
	public String secondaryInput;

	public ChicangItem(String name, String code, String primaryInput, String secondaryInput) {
		this.name = name;
		this.code = code;
		this.primaryInput = primaryInput;
		this.secondaryInput = secondaryInput;
	}
}
