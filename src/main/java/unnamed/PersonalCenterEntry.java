/*
 * Holds one personal-center row: a type that chooses the adapter's layout, a size, and a map of
 * display strings read by key.
 */
package unnamed;

import com.evtanix.android.component.PersonalCenterChangCheng;

import java.util.Map;

public class PersonalCenterEntry {
	final PersonalCenterChangCheng owner;
	public int size;
	int type;
	Map values;

	public PersonalCenterEntry(PersonalCenterChangCheng owner, int type,
			int size, Map values) {
		this.owner = owner;
		this.type = type;
		this.size = size;
		this.values = values;
	}
}
