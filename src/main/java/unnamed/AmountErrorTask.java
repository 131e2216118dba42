/*
 * Reports a rejected loan amount in a message dialog and resets the row's amount label to the
 * entry prompt.
 */
package unnamed;

class AmountErrorTask implements Runnable {
	final AmountDialogConfirmListener confirmListener;

	AmountErrorTask(AmountDialogConfirmListener amountDialogConfirmListener) {
		this.confirmListener = amountDialogConfirmListener;
	}

	public void run() {
		this.confirmListener.amountHandler.adapter.loan.showRetMsgDialog("借款金额输入有误", null);
		this.confirmListener.amountHandler.holder.amountView.setText("请输入借款金额");
	}
}
