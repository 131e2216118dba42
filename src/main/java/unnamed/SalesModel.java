/*
 * Immutable code and name of a sales region or branch.
 */
package unnamed;

// 营业区域或营业部：代码和名称
public class SalesModel {

	private String code;
	private String name;

	public SalesModel(String code, String name) {
		this.code = code;
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}
}
