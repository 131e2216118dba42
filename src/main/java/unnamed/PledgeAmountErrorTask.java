/*
 * Runnable that shows the pledge page's message dialog with a fixed error text and a null button
 * listener.
 */
package unnamed;

import com.evtanix.android.component.MicroLoanAddPledge;

public class PledgeAmountErrorTask implements Runnable {

	final MicroLoanAddPledge pledge;
	
	
	public PledgeAmountErrorTask(MicroLoanAddPledge pledge) {
		this.pledge = pledge;
	}

	@Override
	public void run() {
		pledge.showRetMsgDialog("您输入的金额有误", null);
	}
}
