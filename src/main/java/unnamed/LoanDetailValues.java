/*
 * Keeps four string values of one loan detail item, addressed by ids 0 to 3; setValue ignores any
 * other id, and getValue returns null for it.
 */
package unnamed;

import com.evtanix.android.component.xed.XedLoan;

public class LoanDetailValues {
	final XedLoan loan;
	private String[] values;

	public LoanDetailValues(XedLoan loan) {
		this.loan = loan;
		this.values = null;
		// Sized by the detail names, which must number at least four or ids up to 3 go out of
		// range.
		this.values = new String[XedLoan.getDetailNames(loan).length];
	}

	public String getValue(int fieldId) {
		String str = null;
		switch (fieldId) {
		default:
			break;
		case 0:
			str = this.values[0];
			break;
		case 1:
		    str = this.values[1];
			break;
		case 2:
			str = this.values[2];
			break;
		case 3:
			str = this.values[3];
		}
		return str;
	}

	public void setValue(int fieldId, String value) {
		switch (fieldId) {
		default:
			break;
		case 0:
			this.values[0] = value;
			break;
		case 1:
            this.values[1] = value;
			break;
		case 2:
			this.values[2] = value;
			break;
		case 3:
			this.values[3] = value;
		}
	}
}
