/*
 * Runs a loan repayment flow across three layouts in one view: a loan list, a repayment form and a
 * result view. receive does no view work itself. It forwards trial answers, list tables and
 * results to the handler as messages 2, 3 and 4, and anything else as bare message 1. The static
 * handle methods take the page as their first argument, so code outside the class can apply each
 * response. Tapping a row's pay button records selectedIndex, fills the form and sends a trial
 * request. Confirm then submits the loan number, type, method and the actual date from that trial.
 * Every step works on repaymentList.get(selectedIndex).
 */
package com.evtanix.android.component;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evtanix.plat.android.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppUtil;
import unnamed.CtrlDataMessage;
import unnamed.DataListener;
import unnamed.DataResponse;
import unnamed.LoanResponse;
import unnamed.MicroLoanRepaymentAdapter;
import unnamed.NetResponse;
import unnamed.PageLifecycle;
import unnamed.PushAction;
import unnamed.RepaymentConfirmListener;
import unnamed.RepaymentDismissListener;
import unnamed.RepaymentHandler;
import unnamed.RepaymentInfo;
import unnamed.RepaymentViewHolder;
import unnamed.RequestRegistry;
import unnamed.ToastUtil;

/**
 * 小微贷还款页：借款列表（每行按备注显示按钮），还款表单（提前还款/还款/到期还款），
 * 列表为空时显示结果页。还款成功（3008）后回到列表并重新查询。
 */
public class MicroLoanRepayment extends LinearLayout implements View.OnClickListener, PageLifecycle, DataListener {

	// 页面号与请求页
	public static final int FRAME_ID = 3113;
	/**
	 * Pages sent with FRAME_ID: list query, trial calculation for one loan, and final submit.
	 */
	public static final int PAGE_LIST = 21527;
	public static final int PAGE_TRIAL = 21528;
	public static final int PAGE_SUBMIT = 21529;
	// 列表各列 / 控件 id
	public static final int COL_LOAN_NO = 36801;
	public static final int COL_LOAN_DATE = 36802;
	public static final int COL_DUE_DATE = 36803;
	public static final int COL_TOTAL = 36804;
	public static final int COL_PRINCIPAL = 36805;
	public static final int COL_INTEREST = 36806;
	public static final int COL_PENALTY = 36807;
	public static final int COL_FEE = 36808;
	public static final int COL_REMARK = 36809;
	public static final int CTRL_DATE = 36811;
	public static final int CTRL_METHOD = 36812;
	public static final int CTRL_TYPE = 36813;

	/**
	 * Labels for the method popup; the chosen label itself is stored on the loan and sent as the
	 * method value.
	 */
	private static final String[] METHODS = { "资金账户扣款", "银行转账还款" };

	/**
	 * Null until the first list response, after which handleLoanResponse replaces it as a whole
	 * list.
	 */
	private List<RepaymentInfo> repaymentList;
	private MicroLoanRepaymentAdapter listAdapter;
	private Handler handler = new RepaymentHandler(this);
	private View listLayout;
	private View repayLayout;
	private View successLayout;
	private TextView repayTypeView;
	private TextView repayDateLabel;
	private TextView loanNoView;
	private TextView amountView;
	private TextView dateView;
	private TextView methodView;
	/**
	 * Index into repaymentList of the loan being repaid. The pay button sets it, and the trial
	 * answer, the popup and submit all read it.
	 */
	private int selectedIndex;
	private HexinSpinnerExpandViewWeiTuo spinnerExpandView;
	/**
	 * Kept as a field so the item listener created in showMethodPopup can dismiss it.
	 */
	private PopupWindow popup;

	public MicroLoanRepayment(Context context) {
		super(context);
	}

	public MicroLoanRepayment(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		listLayout = findViewById(R.id.repay_list_layout);
		repayLayout = findViewById(R.id.repay_form_layout);
		successLayout = findViewById(R.id.repay_success_layout);
		repayTypeView = (TextView) findViewById(R.id.repay_type);
		repayDateLabel = (TextView) findViewById(R.id.repay_date_label);
		loanNoView = (TextView) findViewById(R.id.repay_loan_no);
		amountView = (TextView) findViewById(R.id.repay_amount);
		dateView = (TextView) findViewById(R.id.repay_date);
		methodView = (TextView) findViewById(R.id.repay_method);
		methodView.setOnClickListener(this);
		findViewById(R.id.repay_confirm).setOnClickListener(this);
		findViewById(R.id.repay_back).setOnClickListener(this);
		listAdapter = new MicroLoanRepaymentAdapter(this);
		((ListView) findViewById(R.id.repay_list)).setAdapter(listAdapter);
	}

	public static List<RepaymentInfo> getRepaymentList(MicroLoanRepayment page) {
		return page.repaymentList;
	}

	public static MicroLoanRepaymentAdapter getListAdapter(MicroLoanRepayment page) {
		return page.listAdapter;
	}

	public static Handler getHandler(MicroLoanRepayment page) {
		return page.handler;
	}

	public static View getListLayout(MicroLoanRepayment page) {
		return page.listLayout;
	}

	public static View getRepayLayout(MicroLoanRepayment page) {
		return page.repayLayout;
	}

	public static View getSuccessLayout(MicroLoanRepayment page) {
		return page.successLayout;
	}

	public static TextView getRepayTypeView(MicroLoanRepayment page) {
		return page.repayTypeView;
	}

	public static TextView getRepayDateLabel(MicroLoanRepayment page) {
		return page.repayDateLabel;
	}

	public static void setSelectedIndex(MicroLoanRepayment page, int index) {
		page.selectedIndex = index;
	}

	public static HexinSpinnerExpandViewWeiTuo getSpinnerExpandView(MicroLoanRepayment page) {
		return page.spinnerExpandView;
	}

	public static void setSpinnerExpandView(MicroLoanRepayment page, HexinSpinnerExpandViewWeiTuo view) {
		page.spinnerExpandView = view;
	}

	// 试算应答：应还金额和实际还款日期
	public static void handleCtrlData(MicroLoanRepayment page, CtrlDataMessage msg) {
		// Fills the form from the trial answer and also stores the actual date on the selected
		// loan, because submit sends info.getActualDate and not the text on screen.
		page.amountView.setText(msg.getCtrlContent(COL_TOTAL));
		page.dateView.setText(msg.getCtrlContent(CTRL_DATE));
		page.repaymentList.get(page.selectedIndex).setActualDate(msg.getCtrlContent(CTRL_DATE));
	}

	// 借款列表
	public static void handleLoanResponse(MicroLoanRepayment page, LoanResponse table) {
		// Row i reads element i of every column array, so each column must hold at least
		// getRowCount entries.
		List<RepaymentInfo> list = new ArrayList<RepaymentInfo>();
		for (int i = 0; i < table.getRowCount(); i++) {
			RepaymentInfo info = new RepaymentInfo(page);
			info.loanNo = table.getColumnData(COL_LOAN_NO)[i];
			info.loanDate = table.getColumnData(COL_LOAN_DATE)[i];
			info.dueDate = table.getColumnData(COL_DUE_DATE)[i];
			info.total = table.getColumnData(COL_TOTAL)[i];
			info.principal = table.getColumnData(COL_PRINCIPAL)[i];
			info.interest = table.getColumnData(COL_INTEREST)[i];
			info.penalty = table.getColumnData(COL_PENALTY)[i];
			info.fee = table.getColumnData(COL_FEE)[i];
			// The remark decides the row's buttons, the form message chosen on pay, and the type
			// sent in trial and submit.
			info.setRemark(table.getColumnData(COL_REMARK)[i]);
			list.add(info);
		}
		page.repaymentList = list;
		// The new list is complete and assigned before message 8 is posted, so whatever handles
		// that message sees every row.
		page.handler.sendEmptyMessage(8);
	}

	// 还款结果：3008 为成功，按下确定后回到列表
	public static void handleDataResponse(MicroLoanRepayment page, DataResponse resp) {
		// The result code goes to RepaymentConfirmListener, so pressing OK can tell success from
		// failure.
		new AlertDialog.Builder(page.getContext()).setTitle(resp.getCaption()).setMessage(resp.getContent())
				.setPositiveButton("确定", new RepaymentConfirmListener(page, resp.getResultCode())).show();
	}

	// 列表为空时转到结果页，否则显示列表
	public void doPageTransfer() {
		// Must run after a list response, since it dereferences repaymentList. With zero rows it
		// only posts message 10 and leaves the layouts to whatever handles that message; otherwise
		// it hides the result view and shows the list.
		if (repaymentList.isEmpty()) {
			handler.sendEmptyMessage(10);
		} else {
			successLayout.setVisibility(GONE);
			listLayout.setVisibility(VISIBLE);
		}
	}

	// 备注为还款类型的借款可还款；详情总是可看
	public void showBtnDynamic(String remark, RepaymentViewHolder holder) {
		// Exact match on three remarks; any other remark, or null, hides the pay button. Detail is
		// always visible, and the cancel, info and sign buttons of the shared view holder are
		// always hidden here.
		boolean payable = "提前还款".equals(remark) || "还款".equals(remark) || "到期还款".equals(remark);
		holder.payButton.setVisibility(payable ? VISIBLE : GONE);
		holder.detailButton.setVisibility(VISIBLE);
		holder.cancelButton.setVisibility(GONE);
		holder.infoButton.setVisibility(GONE);
		holder.signButton.setVisibility(GONE);
	}

	@Override
	public void onClick(View v) {
		// The row buttons of the list also land here and must carry their row index as an Integer
		// tag.
		int id = v.getId();
		if (id == R.id.repay_method) {
			showMethodPopup();
		} else if (id == R.id.repay_confirm) {
			submit();
		} else if (id == R.id.repay_back) {
			handler.sendEmptyMessage(7);
		} else if (id == R.id.micro_loan_repayment_item_pay) {
			// The row is recorded first, so that the trial answer, the method popup and submit all
			// act on this loan.
			selectedIndex = ((Integer) v.getTag()).intValue();
			RepaymentInfo info = repaymentList.get(selectedIndex);
			String type = info.getRemark();
			// The remark picks the form message: 提前还款 gives 5, 到期还款 gives 9, and anything else,
			// including 还款, gives 6.
			handler.sendEmptyMessage("提前还款".equals(type) ? 5 : "到期还款".equals(type) ? 9 : 6);
			loanNoView.setText(info.loanNo);
			// Amount and date stay blank until the trial answer fills them. The method prompt is
			// only text on screen, not stored on the loan, which is why submit checks
			// getPaymentMethod.
			amountView.setText("");
			dateView.setText("");
			methodView.setText("请选择还款方式");
			// The trial body has two controls: the loan number, and the remark as repayment type.
			AppUtil.sendRequest(FRAME_ID, PAGE_TRIAL, RequestRegistry.getInstanceId(this), "ctrlcount=2\r\nctrlid_0="
					+ COL_LOAN_NO + "\r\nctrlvalue_0=" + info.loanNo + "\r\nctrlid_1=" + CTRL_TYPE + "\r\nctrlvalue_1=" + type);
		} else if (id == R.id.micro_loan_repayment_item_detail) {
			// Shows the stored fields of that row in a plain dialog, without any request.
			RepaymentInfo info = repaymentList.get(((Integer) v.getTag()).intValue());
			new AlertDialog.Builder(getContext()).setTitle(info.loanNo)
					.setMessage("借款日期:" + info.loanDate + "\n到期日期:" + info.dueDate + "\n本金:" + info.principal
							+ "\n利息:" + info.interest + "\n罚息:" + info.penalty + "\n手续费:" + info.fee
							+ "\n合计:" + info.total + "\n状态:" + info.getRemark())
					.setPositiveButton("确定", null).show();
		}
	}

	// 还款方式的下拉选项
	private void showMethodPopup() {
		// A new spinner view and popup are built on every tap of the method field.
		spinnerExpandView = new HexinSpinnerExpandViewWeiTuo(getContext());
		spinnerExpandView.setData(METHODS);
		spinnerExpandView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
				// The choice is stored on the selected loan, which is what submit checks and
				// sends; the field text is display only.
				repaymentList.get(selectedIndex).setPaymentMethod(METHODS[position]);
				methodView.setText(METHODS[position]);
				popup.dismiss();
			}
		});
		// The popup is as wide as the method field, wraps its content in height, and is focusable.
		popup = new PopupWindow(spinnerExpandView, methodView.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popup.setOnDismissListener(new RepaymentDismissListener(this));
		popup.showAsDropDown(methodView);
	}

	private void submit() {
		// A loan keeps a method chosen earlier. A null method shows a toast and sends nothing.
		RepaymentInfo info = repaymentList.get(selectedIndex);
		if (info.getPaymentMethod() == null) {
			ToastUtil.makeText(getContext(), "请选择还款方式", 2000, 1).show();
			return;
		}
		// Four controls: loan number, remark as type, method label, and the actual date that
		// handleCtrlData stored from the trial answer.
		AppUtil.sendRequest(FRAME_ID, PAGE_SUBMIT, RequestRegistry.getInstanceId(this), "ctrlcount=4\r\nctrlid_0="
				+ COL_LOAN_NO + "\r\nctrlvalue_0=" + info.loanNo + "\r\nctrlid_1=" + CTRL_TYPE + "\r\nctrlvalue_1="
				+ info.getRemark() + "\r\nctrlid_2=" + CTRL_METHOD + "\r\nctrlvalue_2=" + info.getPaymentMethod()
				+ "\r\nctrlid_3=" + CTRL_DATE + "\r\nctrlvalue_3=" + info.getActualDate());
	}

	@Override
	public void request() {
		AppUtil.sendRequest(FRAME_ID, PAGE_LIST, RequestRegistry.getInstanceId(this), "");
	}

	@Override
	public void receive(NetResponse response) {
		if (response instanceof CtrlDataMessage) {
			// Forwards the response as the message object, leaving all view changes to where the
			// handler runs.
			handler.obtainMessage(2, response).sendToTarget();
		} else if (response instanceof LoanResponse) {
			handler.obtainMessage(3, response).sendToTarget();
		} else if (response instanceof DataResponse) {
			handler.obtainMessage(4, response).sendToTarget();
		} else {
			// Any other response type posts message 1 without the response attached.
			handler.sendEmptyMessage(1);
		}
	}

	@Override
	public void onRemove() {
		RequestRegistry.unregister(this);
	}

	@Override
	public void lock() {
	}

	@Override
	public void unlock() {
	}

	@Override
	public void onActivity() {
	}

	@Override
	public void onBackground() {
	}

	@Override
	public void onForeground() {
	}

	@Override
	public void onPageFinishInflate() {
	}

	@Override
	public void parseRuntimeParam(PushAction action) {
	}
}
