/*
 * Holds the views of one repayment row. MicroLoanRepaymentAdapter fills it once when a row is
 * inflated and stores it as that row's tag, so later binds skip the view lookups.
 */
package unnamed;

import android.widget.Button;
import android.widget.TextView;

import com.evtanix.android.component.MicroLoanRepayment;

public class RepaymentViewHolder {

    final MicroLoanRepayment repayment;
    TextView periodView;
    TextView rateView;
    TextView typeView;
    TextView statusView;
    TextView dateView;
    public TextView amountView;
    TextView titleView;
    TextView remarkView;
    public Button payButton;
    public Button detailButton;
    public Button cancelButton;
    public Button infoButton;
    public Button signButton;

    RepaymentViewHolder(MicroLoanRepayment repayment) {
        this.repayment = repayment;
    }
}
