/*
 * Holds the text and the checked and enabled flags of one entry in the permission list.
 * PermissionListAdapter reads the title, content and checked flag when it draws a row, and
 * PermissionCheckListener writes the checked flag when that row's checkbox changes.
 */
package unnamed;

import com.evtanix.android.component.MicroLoanPermissionOpen;

public class PermissionItem {

	final MicroLoanPermissionOpen page;
	private String title;
	private boolean checked;
	private String content;
	private boolean enabled;
	private String remark;
	private String status;
	private String rate;
	private String date;
	
	
	public PermissionItem(MicroLoanPermissionOpen page) {
		this.page = page;
		// Items start disabled until setEnabled(true) is called, and unchecked by Java's default
		// for boolean fields.
		enabled = false;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
	
	public void setChecked(boolean isChecked) {
		checked = isChecked;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	
	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getRate() {
		return rate;
	}

	public void setRate(String rate) {
		this.rate = rate;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public boolean isChecked() {
		return checked;
	}

	/**
	 * Static access to the same flag isChecked returns; a null item throws NullPointerException.
	 */
	public static boolean isItemChecked(PermissionItem item) {
		return item.checked;
	}

	public boolean isEnabled() {
		return enabled;
	}
}
