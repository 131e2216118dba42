/*
 * Data holder for one F10List row, read by F10ListAdapter: type 0 makes a title row that shows
 * text, any other type makes a row that shows title and value, and count and extra are stored
 * alongside.
 */
package unnamed;

import com.evtanix.android.component.F10List;

public class F10ListItem {
	final F10List list;

	public F10ListItem(F10List list) {
		this.list = list;
	}

	private int type;
	private int count;
	private String text;
	private String title;
	/**
	 * When this is null, the adapter shows a placeholder and disables the row.
	 */
	private String value;
	private String extra;

	public int getType() {
		return this.type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setText(String text) {
		this.text = text;
	}

	public int getCount() {
		return this.count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getText() {
		return this.text;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getTitle() {
		return this.title;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public String getValue() {
		return this.value;
	}

	public String getExtra() {
		return this.extra;
	}
}
