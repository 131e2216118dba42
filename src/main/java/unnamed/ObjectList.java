/*
 * Raw ArrayList. The capacity constructor only presizes storage, and the list starts empty either
 * way.
 */
package unnamed;

import java.util.ArrayList;

// 不带类型的对象列表
public class ObjectList extends ArrayList {

	public ObjectList() {
	}

	public ObjectList(int capacity) {
		super(capacity);
	}
}
