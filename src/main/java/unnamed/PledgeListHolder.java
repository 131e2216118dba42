/*
 * Caches the checkbox and text views of one stock row, plus the supplement layout that
 * PledgeListAdapter shows or removes, so a recycled row is rebound without new view lookups.
 */
package unnamed;

import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.android.component.MicroLoanAddPledge;

public class PledgeListHolder {

	final MicroLoanAddPledge pledge;
	CheckBox checkBox;
	TextView titleView;
	TextView amountView;
	TextView loanAmountView;
	TextView supplementLabel;
	TextView supplementValueView;
	LinearLayout supplementLayout;
	
	
	PledgeListHolder(MicroLoanAddPledge pledge) {
		this.pledge = pledge;
	}

}
