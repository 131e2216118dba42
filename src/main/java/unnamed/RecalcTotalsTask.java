/*
 * Recomputes the page totals after an amount is confirmed. It sums the amounts of checked rows and
 * writes the sum to the amount input. It then derives repayment and interest for the current term
 * with the same 36000 divisor as LoanTermSelectListener. Each value is rounded half-up to two
 * decimals before display.
 */
package unnamed;

import com.evtanix.android.component.xed.XedLoan;

import java.math.BigDecimal;
import java.math.RoundingMode;

class RecalcTotalsTask implements Runnable {
	final AmountDialogConfirmListener confirmListener;

	RecalcTotalsTask(AmountDialogConfirmListener amountDialogConfirmListener) {
		this.confirmListener = amountDialogConfirmListener;
	}

	public void run() {
		Double total = Double.valueOf(0.0D);
        // sum the amounts of all checked rows
        for (int i = 0;i < confirmListener.amountHandler.adapter.loan.loanAmounts.size(); i++)
        {
            // Positions 0 up to the number of stored amounts are read, so each of them needs both
            // an amount and a checked state.
            if (this.confirmListener.amountHandler.adapter.loan.checkedStates.get(i))
            {
                total = total + this.confirmListener.amountHandler.adapter.loan.loanAmounts.get(i);
            }
        }
        
        // A zero total is written as 0.00.
        XedLoan.getAmountInput(confirmListener.amountHandler.adapter.loan).setText((new StringBuilder("")).append(
            		BigDecimal.valueOf(total.doubleValue()).setScale(2, RoundingMode.HALF_UP)).toString());
        // Repayment is total plus total × rate × days / 36000; for a total of 5000 at rate 6 over
        // 60 days that is 5000 + 50 = 5050.00.
        XedLoan.getRepayView(confirmListener.amountHandler.adapter.loan).setText("还款金额:"+
        		BigDecimal.valueOf(total + (total * 
				Double.parseDouble(XedLoan.getRates(confirmListener.amountHandler.adapter.loan)[XedLoan.getTermIndex(confirmListener.amountHandler.adapter.loan)].substring
						(0, XedLoan.getRates(confirmListener.amountHandler.adapter.loan)
								[XedLoan.getTermIndex(confirmListener.amountHandler.adapter.loan)].length() - 1)) * 
						Integer.parseInt(XedLoan.getTermDays(confirmListener.amountHandler.adapter.loan)
								[XedLoan.getTermIndex(confirmListener.amountHandler.adapter.loan)]) / 36000)
				).setScale(2, RoundingMode.HALF_UP));
        
        // Interest is the same product without the principal, with the rate taken from the array
        // captured when the dialog opened.
        XedLoan.getInterestView(confirmListener.amountHandler.adapter.loan).setText("预计利息:"+
        		BigDecimal.valueOf((total * 
        Double.parseDouble(this.confirmListener.loanRates[XedLoan.getTermIndex(this.confirmListener.amountHandler.adapter.loan)].substring
        		(0, XedLoan.getRates(confirmListener.amountHandler.adapter.loan)
        		[XedLoan.getTermIndex(confirmListener.amountHandler.adapter.loan)].length() - 1)) * 
        		Integer.parseInt(XedLoan.getTermDays(confirmListener.amountHandler.adapter.loan)
        				[XedLoan.getTermIndex(confirmListener.amountHandler.adapter.loan)]) / 36000.0D)
        ).setScale(2, RoundingMode.HALF_UP));		
	}
}
