/*
 * Holds one personal-info row: a left text, a right text, and a type that the adapter uses to
 * choose the layout and whether the row is clickable.
 */
package unnamed;

import com.evtanix.android.component.PersonalInfoChangCheng;

public class PersonalInfoEntry {
	final PersonalInfoChangCheng owner;
	String leftText;

	String rightText;
	int type;

	public PersonalInfoEntry(PersonalInfoChangCheng owner, String leftText,
			String rightText, int type) {
		this.owner = owner;
		this.leftText = leftText;
		this.rightText = rightText;
		this.type = type;
	}
}
