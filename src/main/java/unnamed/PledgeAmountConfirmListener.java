/*
 * Dialog button listener that hands the pledge page, the view and the amount field it was built
 * with to MicroLoanAddPledge.applyInputAmount; the dialog and the pressed button are not used.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.evtanix.android.component.MicroLoanAddPledge;

public class PledgeAmountConfirmListener implements DialogInterface.OnClickListener {

	final MicroLoanAddPledge pledge;
	final View view;
	final EditText amountEdit;
	
	
	public PledgeAmountConfirmListener(MicroLoanAddPledge pledge, View view, EditText amountEdit) {
		this.pledge = pledge;
		this.view = view;
		this.amountEdit = amountEdit;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		MicroLoanAddPledge.applyInputAmount(pledge, view, amountEdit);
	}
}
