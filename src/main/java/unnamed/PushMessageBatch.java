/*
 * Ordered item list of one envelope; only package code appends, and readers index from 0 to
 * getCount() - 1.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

// 一个信封里的消息
public class PushMessageBatch {
	private List<PushMessageItem> items = new ArrayList<PushMessageItem>();

	void add(PushMessageItem item) {
		items.add(item);
	}

	public int getCount() {
		return items.size();
	}

	public PushMessageItem getItem(int index) {
		return items.get(index);
	}
}
