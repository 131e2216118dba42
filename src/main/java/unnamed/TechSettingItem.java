/*
 * Holds one name, set in the constructor and never changed afterwards.
 */
package unnamed;

// 技术指标设置中的一行：指标名称
public class TechSettingItem {

	private String name;

	public TechSettingItem(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
