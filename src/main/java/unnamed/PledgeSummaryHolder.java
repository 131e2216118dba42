/*
 * Caches the three text views of one summary row for reuse by PledgeSummaryAdapter.
 */
package unnamed;

import android.widget.TextView;

import com.evtanix.android.component.MicroLoanAddPledge;

public class PledgeSummaryHolder {

	final MicroLoanAddPledge pledge;
	TextView titleView;
	TextView amountView;
	TextView statusView;
	
	
	PledgeSummaryHolder(MicroLoanAddPledge pledge) {
		this.pledge = pledge;
	}
	
	
}
