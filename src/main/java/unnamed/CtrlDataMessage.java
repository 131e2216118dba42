/*
 * Maps control ids to string values; a later put for the same id replaces the earlier value.
 */
package unnamed;

import java.util.HashMap;

// 控件应答：控件 id 对应的值
public class CtrlDataMessage extends NetResponse {

	private HashMap<Integer, String> ctrls = new HashMap<Integer, String>();

	public void putCtrlContent(int ctrlId, String value) {
		ctrls.put(ctrlId, value);
	}

	// 没有该控件时返回 null
	public String getCtrlContent(int ctrlId) {
		return ctrls.get(ctrlId);
	}
}
