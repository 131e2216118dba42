/*
 * iconId is stored exactly as given, including 0; nothing here replaces 0 with an icon.
 */
package unnamed;

// 页面列表的一项：底部标签的名字和图标（0 = 默认图标）
public class TabItem {

	private String name;
	private int iconId;

	public TabItem(String name, int iconId) {
		this.name = name;
		this.iconId = iconId;
	}

	public String getName() {
		return name;
	}

	public int getIconId() {
		return iconId;
	}
}
