/*
 * Holds one loan's repayment record for the repayment page. Loan number, dates and amount fields
 * are public strings set directly, and only some of them have getters. Remark, status, the two
 * repayment dates and payment method have package access plus accessors. Nothing is parsed or
 * checked.
 */
package unnamed;

import com.evtanix.android.component.MicroLoanRepayment;

public class RepaymentInfo {

	final MicroLoanRepayment repayment;
	public String loanNo;
	public String loanDate;
	public String dueDate;
	public String total;
	public String principal;
	public String interest;
	public String penalty;
	public String fee;
	/**
	 * Package-private, so code outside this package reaches these fields only through the
	 * accessors.
	 */
	String paymentMethod;
	String remark;
	String status;
	String actualDate;
	String repayDate;
	
	
	public RepaymentInfo(MicroLoanRepayment repayment) {
		this.repayment = repayment;
	}

	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getActualDate() {
		return actualDate;
	}
	public void setActualDate(String actualDate) {
		this.actualDate = actualDate;
	}
	public String getRepayDate() {
		return repayDate;
	}
	public void setRepayDate(String repayDate) {
		this.repayDate = repayDate;
	}
	public String getLoanNo() {
		return loanNo;
	}
	public void setPaymentMethod(String paymentMethod) {
		this.paymentMethod = paymentMethod;
	}
	public String getLoanDate() {
		return loanDate;
	}
	public String getDueDate() {
		return dueDate;
	}
	public String getPrincipal() {
		return principal;
	}
	public String getPaymentMethod() {
		return paymentMethod;
	}
}
