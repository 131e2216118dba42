/*
 * Only loan is fixed at construction. The view fields are assigned after the row is inflated and
 * stay null until then.
 */
package unnamed;

import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.component.xed.XedLoan;

/**
 * Views of one loan row, kept in the row's tag.
 */
public class LoanItemViewHolder {
	final XedLoan loan;
	CheckBox checkBox;
	TextView nameView;
	TextView priceView;
	TextView shareCountView;
	TextView amountView;
	TextView feeView;
	LinearLayout feeLayout;

	LoanItemViewHolder(XedLoan loan) {
		this.loan = loan;
	}
}
