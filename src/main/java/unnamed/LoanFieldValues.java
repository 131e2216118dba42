/*
 * Stores the six string fields of one loan item, each under a numeric field id mapped to a fixed
 * array slot; ids outside the six are dropped on set and read as null.
 */
package unnamed;

import com.evtanix.android.component.xed.XedLoan;

public class LoanFieldValues {
	final XedLoan loan;
	private String[] values;

	public LoanFieldValues(XedLoan loan) {
		this.loan = loan;
		this.values = null;
		// Sized by the field names; slot 5 is the highest used, so at least six names are needed.
		this.values = new String[XedLoan.getFieldNames(loan).length];
	}

	// maps a field id to its slot in the value array
	public String getValue(int fieldId) {
		String str = null;
		switch (fieldId) {
		default:
			break;
		case 2125:
			str = this.values[2];
			break;
		// For example setValue(2718, v) writes slot 4 and getValue(2718) reads it back.
		case 2718:
			str = this.values[4];
			break;
		case 2103:
			str = this.values[0];
			break;
		case 2102:
			str = this.values[1];
			break;
		case 2124:
			str = this.values[5];
			break;
		case 2121:
			str = this.values[3];
		}
		return str;
	}

	public void setValue(int fieldId, String value) {
		switch (fieldId) {
		default:
			break;
		case 2125:
			this.values[2] = value;
			break;
		case 2718:
			this.values[4] = value;
			break;
		case 2103:
			this.values[0] = value;
			break;
		case 2102:
			this.values[1] = value;
			break;
		case 2124:
			this.values[5] = value;
			break;
		case 2121:
			this.values[3] = value;
		}
	}
}
