/*
 * Holds a selected id together with a raw HashMap of entries that callers fill and read directly.
 */
package unnamed;

import java.util.HashMap;

public class CurveIndexMap {
	
	private int selectedId;
	
	private HashMap entries = new HashMap();
	
	
	public int getSelectedId() {
		return selectedId;
	}
	public void setSelectedId(int selectedId) {
		this.selectedId = selectedId;
	}
	/**
	 * Returns the live map, so changes made by callers change this object.
	 */
	public HashMap getEntries() {
		return entries;
	}
	
}
