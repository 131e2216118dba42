/*
 * Runs the repayment page's UI updates by message code. Code 1 shows a network error toast. Codes
 * 2 to 4 pass typed payloads to the page's handlers and drop payloads of any other type. Codes 5,
 * 6, 9 and 10 hide the list layout and show the repay or success layout. Code 7 returns to the
 * list with index 0 selected, and code 8 redraws the list and calls doPageTransfer.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.evtanix.android.component.MicroLoanRepayment;

public class RepaymentHandler extends Handler {

	final MicroLoanRepayment repayment;
	
	public RepaymentHandler(MicroLoanRepayment repayment) {
		this.repayment = repayment;
	}

	@Override
	public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case 1:
            	ToastUtil.makeText(repayment.getContext(), repayment.getContext().getResources().getString(R.string.alertdialog_networkerror), 4000, 1).show();
            	break;
            case 2:
                // instanceof is false for null, so a code 2 to 4 message without obj does nothing.
                if (msg.obj instanceof CtrlDataMessage)
                {
                    MicroLoanRepayment.handleCtrlData(repayment, (CtrlDataMessage)msg.obj);
                }
                break;
            case 3:
                if (msg.obj instanceof LoanResponse)
                {
                	MicroLoanRepayment.handleLoanResponse(repayment, (LoanResponse)msg.obj);
                }
                break;
            case 4:
                if (msg.obj instanceof DataResponse)
                {
                	MicroLoanRepayment.handleDataResponse(repayment, (DataResponse)msg.obj);
                }
                break;
            // Codes 5, 6 and 9 differ only in the repay type text; all three set the same date
            // label.
            case 5:
            	MicroLoanRepayment.getListLayout(repayment).setVisibility(View.GONE);
            	MicroLoanRepayment.getRepayLayout(repayment).setVisibility(View.VISIBLE);
            	MicroLoanRepayment.getRepayTypeView(repayment).setText("提前还款");
            	MicroLoanRepayment.getRepayDateLabel(repayment).setText("实际还款日期");
            	break;
            case 6:
            	MicroLoanRepayment.getListLayout(repayment).setVisibility(View.GONE);
            	MicroLoanRepayment.getRepayLayout(repayment).setVisibility(View.VISIBLE);
            	MicroLoanRepayment.getRepayTypeView(repayment).setText("还款");
            	MicroLoanRepayment.getRepayDateLabel(repayment).setText("实际还款日期");
            	break;
            case 7:
            	MicroLoanRepayment.getListLayout(repayment).setVisibility(View.VISIBLE);
            	MicroLoanRepayment.getRepayLayout(repayment).setVisibility(View.GONE);
            	MicroLoanRepayment.setSelectedIndex(repayment, 0);
            	break;
            case 8:
            	// Code 8 expects the list adapter to be set already.
            	MicroLoanRepayment.getListAdapter(repayment).notifyDataSetChanged();
            	repayment.doPageTransfer();
            	break;
            case 9:
            	MicroLoanRepayment.getListLayout(repayment).setVisibility(View.GONE);
            	MicroLoanRepayment.getRepayLayout(repayment).setVisibility(View.VISIBLE);
            	MicroLoanRepayment.getRepayTypeView(repayment).setText("到期还款");
            	MicroLoanRepayment.getRepayDateLabel(repayment).setText("实际还款日期");
            	break;
            // Code 10 hides the list but leaves the repay layout as it was.
            case 10:
            	MicroLoanRepayment.getListLayout(repayment).setVisibility(View.GONE);
            	MicroLoanRepayment.getSuccessLayout(repayment).setVisibility(View.VISIBLE);
            	break;
        }
    }
}
