/*
 * Handles a multi-stock loan application. showLoanData turns the table reply into loanItems and
 * stockItems, one index per row; it reads term rates, days, labels and the available amount from
 * extra data, then resets every per-row map. Helper classes (list adapter, term listener, text
 * watcher, fee handler and posted tasks) work through the public maps and the static getters and
 * setters, all keyed by row index. Confirming collects checked rows with an amount into
 * detailItems and steps through them with detailIndex, one ShowLoanDetailTask per loan. showResult
 * adds each reply to resultText and either continues or shows the summary, whose OK resets the
 * page.
 */
package com.evtanix.android.component.xed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.evtanix.android.component.ColumnDragableTable;
import com.evtanix.plat.android.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AppUtil;
import unnamed.CtrlDataMessage;
import unnamed.DataListener;
import unnamed.DataResponse;
import unnamed.FeeQueryHandler;
import unnamed.LoanDetailValues;
import unnamed.LoanFieldValues;
import unnamed.LoanListAdapter;
import unnamed.LoanResponse;
import unnamed.LoanTermSelectListener;
import unnamed.NetResponse;
import unnamed.PageLifecycle;
import unnamed.PushAction;
import unnamed.RequestRegistry;
import unnamed.ResetPageClickListener;
import unnamed.ShowLoanDetailTask;
import unnamed.StockItem;
import unnamed.UpdateLoanAmountTask;
import unnamed.ZeroTextWatcher;

/**
 * 小微贷借款申请（页面 3101）：可质押的股票逐行列出，点金额输入借款金额后勾选该行，合计借款金额、
 * 还款金额和预计利息；每行查手续费。确定后逐笔确认提交，显示结果后重置页面。
 */
public class XedLoan extends LinearLayout implements View.OnClickListener, PageLifecycle, DataListener {

	// 首次加载的请求页
	public static final int PAGE_LOAD = 21525;
	// 行的列 id：名称、代码、质押价格、可质押股数、质押率、可借额度
	public static final int COL_NAME = 2103;
	public static final int COL_CODE = 2102;
	public static final int COL_PRICE = 2125;
	public static final int COL_SHARES = 2121;
	public static final int COL_RATIO = 2718;
	public static final int COL_LIMIT = 2124;
	private static final int[] FIELD_IDS = { COL_NAME, COL_CODE, COL_PRICE, COL_SHARES, COL_RATIO, COL_LIMIT };
	// 附加数据：各期限的利率、天数、名称（\t 分隔），可借金额
	public static final int EXTRA_RATES = 36750;
	public static final int EXTRA_DAYS = 36751;
	public static final int EXTRA_LABELS = 36752;
	public static final int EXTRA_AVAILABLE = 36753;
	// 手续费应答：股票代码、手续费
	public static final int CTRL_CODE = 36676;
	public static final int CTRL_FEE = 36678;

	private static final String[] FIELD_NAMES = { "名称", "代码", "质押价格", "可质押股数", "质押率", "可借额度" };
	private static final String[] DETAIL_NAMES = { "股票", "借款金额", "手续费", "质押股数" };

	// 按行号：借款金额（0 为未输入）、勾选、手续费、质押股数、质押价格
	public Map<Integer, Double> loanAmounts = new HashMap<Integer, Double>();
	/**
	 * These maps all use the row index in loanItems as key. clearRows refills loanAmounts,
	 * checkedStates and shareCounts for every row, which onClick relies on when it unboxes them.
	 * feeAmounts and pledgePrices hold only rows that have been filled in.
	 */
	public Map<Integer, Boolean> checkedStates = new HashMap<Integer, Boolean>();
	public Map<Integer, String> feeAmounts = new HashMap<Integer, String>();
	public Map<Integer, String> shareCounts = new HashMap<Integer, String>();
	public Map<Integer, String> pledgePrices = new HashMap<Integer, String>();

	private List<LoanFieldValues> loanItems = new ArrayList<LoanFieldValues>();
	private List<StockItem> stockItems = new ArrayList<StockItem>();
	private List<LoanDetailValues> detailItems = new ArrayList<LoanDetailValues>();
	/**
	 * Count of confirmations still to show. onClick starts it at detailItems.size(), and
	 * showResult continues only while it is above zero.
	 */
	private int detailIndex;
	/**
	 * Collects one line per loan reply; it is reset to empty on each confirm.
	 */
	private String resultText = "";
	private String[] rates;
	private String[] termDays;
	private String[] termLabels;
	private int termIndex;
	/**
	 * Upper bound for isInputOk. It is 0.0 until the first table arrives, so before that every
	 * amount is rejected.
	 */
	private Double availableAmount = 0.0;
	private EditText amountInput;
	private TextView repayView;
	private TextView interestView;
	private TextView availableView;
	private Spinner termSpinner;
	private LoanListAdapter loanListAdapter;
	private FeeQueryHandler feeQueryHandler;

	public XedLoan(Context context) {
		super(context);
	}

	public XedLoan(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		amountInput = (EditText) findViewById(R.id.xed_loan_amount);
		amountInput.addTextChangedListener(new ZeroTextWatcher(this));
		repayView = (TextView) findViewById(R.id.xed_loan_repay);
		interestView = (TextView) findViewById(R.id.xed_loan_interest);
		availableView = (TextView) findViewById(R.id.xed_loan_available);
		termSpinner = (Spinner) findViewById(R.id.xed_loan_term);
		termSpinner.setOnItemSelectedListener(new LoanTermSelectListener(this));
		loanListAdapter = new LoanListAdapter(this);
		((ListView) findViewById(R.id.xed_loan_list)).setAdapter(loanListAdapter);
		findViewById(R.id.xed_loan_confirm).setOnClickListener(this);
		feeQueryHandler = new FeeQueryHandler(this);
	}

	public static EditText getAmountInput(XedLoan loan) {
		return loan.amountInput;
	}

	public static TextView getRepayView(XedLoan loan) {
		return loan.repayView;
	}

	public static TextView getInterestView(XedLoan loan) {
		return loan.interestView;
	}

	public static TextView getAvailableView(XedLoan loan) {
		return loan.availableView;
	}

	public static Double getAvailableAmount(XedLoan loan) {
		return loan.availableAmount;
	}

	public static String[] getRates(XedLoan loan) {
		return loan.rates;
	}

	public static String[] getTermDays(XedLoan loan) {
		return loan.termDays;
	}

	public static String[] getTermLabels(XedLoan loan) {
		return loan.termLabels;
	}

	public static int getTermIndex(XedLoan loan) {
		return loan.termIndex;
	}

	public static void setTermIndex(XedLoan loan, int index) {
		loan.termIndex = index;
	}

	public static Spinner getTermSpinner(XedLoan loan) {
		return loan.termSpinner;
	}

	public static List getLoanItems(XedLoan loan) {
		return loan.loanItems;
	}

	public static List getStockItems(XedLoan loan) {
		return loan.stockItems;
	}

	public static List getDetailItems(XedLoan loan) {
		return loan.detailItems;
	}

	public static int getDetailIndex(XedLoan loan) {
		return loan.detailIndex;
	}

	public static void setDetailIndex(XedLoan loan, int index) {
		loan.detailIndex = index;
	}

	// 确认框中逐笔列出的借款
	public static ListAdapter getDetailAdapter(XedLoan loan) {
		List<String> lines = new ArrayList<String>();
		for (LoanDetailValues item : loan.detailItems) {
			StringBuilder line = new StringBuilder();
			for (int i = 0; i < DETAIL_NAMES.length; i++) {
				// Builds lines like "股票:X  借款金额:1000.0  手续费:5  质押股数:200", taking the values from
				// LoanDetailValues by index 0–3 in DETAIL_NAMES order.
				line.append(i > 0 ? "  " : "").append(DETAIL_NAMES[i]).append(':').append(item.getValue(i));
			}
			lines.add(line.toString());
		}
		return new ArrayAdapter<String>(loan.getContext(), android.R.layout.simple_list_item_1, lines);
	}

	public static String[] getFieldNames(XedLoan loan) {
		return FIELD_NAMES;
	}

	public static String[] getDetailNames(XedLoan loan) {
		return DETAIL_NAMES;
	}

	public static LoanListAdapter getLoanListAdapter(XedLoan loan) {
		return loan.loanListAdapter;
	}

	public static FeeQueryHandler getFeeQueryHandler(XedLoan loan) {
		return loan.feeQueryHandler;
	}

	public static int getSessionId(XedLoan loan) {
		return RequestRegistry.getInstanceId(loan);
	}

	// 行的名称（代码）和质押价格、可质押股数
	public static void bindLoanItem(XedLoan loan, View row, LoanFieldValues item, int position) {
		((TextView) row.findViewById(R.id.loan_item_name)).setText(item.getValue(COL_NAME) + "(" + item.getValue(COL_CODE) + ")");
		((TextView) row.findViewById(R.id.loan_item_price)).setText("质押价格:" + item.getValue(COL_PRICE) + "  可质押:"
				+ item.getValue(COL_SHARES) + "股");
	}

	public void showRetMsgDialog(String msg, DialogInterface.OnClickListener listener) {
		new AlertDialog.Builder(getContext()).setTitle("提示").setMessage(msg).setPositiveButton("确定", listener).show();
	}

	public String getCodeByStockName(String name) {
		for (StockItem item : stockItems) {
			if (item.getName().equals(name)) {
				// Returns the first match by name, or null when no stock has that name.
				return item.getCode();
			}
		}
		return null;
	}

	// 行上显示的金额，如 "20000.00" 显示为 "20000"；不是数字时原样显示
	public String formatLongValue(String text) {
		try {
			// "0.##" drops trailing zeros and keeps at most two decimals: "20000.50" gives
			// "20000.5" and "1.234" gives "1.23".
			return new DecimalFormat("0.##").format(Double.parseDouble(text));
		} catch (NumberFormatException e) {
			return text;
		}
	}

	// 大于 0、最多两位小数、不超过可借金额
	public boolean isInputOk(String text) {
		// The pattern allows no sign, exponent or leading dot, so "12.", ".5" and "1.234" fail
		// before parsing, and "0.00" matches but fails the > 0 test. Leading and trailing spaces
		// are allowed because every check trims.
		return text.trim().matches("\\d+(\\.\\d{1,2})?") && Double.parseDouble(text.trim()) > 0
				&& Double.parseDouble(text.trim()) <= availableAmount.doubleValue();
	}

	// 质押股数 = 借款金额 / (质押价格 × 质押率)，向上取整到 100 股
	public void setLoanAmount(int position) {
		LoanFieldValues item = loanItems.get(position);
		// Value of one pledged share. With price 10 and ratio 0.5 this gives 5, so an amount of
		// 10000 needs 2000 shares (exactly 20 lots). An amount of 10001 needs 2000.2 shares, which
		// rounds up to 21 lots, or 2100. loanAmounts must hold this position, and both columns
		// must parse as numbers.
		double value = Double.parseDouble(item.getValue(COL_PRICE)) * Double.parseDouble(item.getValue(COL_RATIO));
		shareCounts.put(position, String.valueOf((long) (Math.ceil(loanAmounts.get(position) / value / 100) * 100)));
		pledgePrices.put(position, item.getValue(COL_PRICE));
	}

	// 网络线程：按应答的股票代码记下该行的手续费，再刷新
	public void handleFeeResponse(CtrlDataMessage msg) {
		for (int i = 0; i < stockItems.size(); i++) {
			// Every row whose code matches takes the fee, so rows with the same code share it. A
			// reply that matches no row changes nothing but still triggers the refresh.
			if (stockItems.get(i).getCode().equals(msg.getCtrlContent(CTRL_CODE))) {
				feeAmounts.put(i, msg.getCtrlContent(CTRL_FEE));
			}
		}
		post(new UpdateLoanAmountTask(this));
	}

	// 期限下拉框的位置即期限序号
	public int transferIndex(int position) {
		// Identity mapping: spinner position 0 is entry 0 of rates, termDays and termLabels.
		return position;
	}

	// 清空合计，重新查询可质押的股票
	public void resetPage() {
		amountInput.setText("");
		// The row maps are not cleared here; they are reset when the new table reaches
		// showLoanData.
		request();
	}

	// 每行回到未输入、未勾选
	private void clearRows() {
		loanAmounts.clear();
		checkedStates.clear();
		feeAmounts.clear();
		shareCounts.clear();
		pledgePrices.clear();
		for (int i = 0; i < loanItems.size(); i++) {
			loanAmounts.put(i, 0.0);
			checkedStates.put(i, false);
			shareCounts.put(i, "0");
		}
	}

	private void showLoanData(LoanResponse table) {
		// Builds new lists rather than calling clear(), so lists handed out earlier by
		// getLoanItems or getStockItems keep the old rows.
		loanItems = new ArrayList<LoanFieldValues>();
		stockItems = new ArrayList<StockItem>();
		for (int i = 0; i < table.getRowCount(); i++) {
			LoanFieldValues item = new LoanFieldValues(this);
			for (int id : FIELD_IDS) {
				item.setValue(id, table.getColumnData(id)[i]);
			}
			loanItems.add(item);
			stockItems.add(new StockItem(item.getValue(COL_CODE), item.getValue(COL_NAME)));
		}
		rates = ColumnDragableTable.split(table.getExtraData(EXTRA_RATES));
		termDays = ColumnDragableTable.split(table.getExtraData(EXTRA_DAYS));
		termLabels = ColumnDragableTable.split(table.getExtraData(EXTRA_LABELS));
		// EXTRA_AVAILABLE must be present and numeric, because its toString() is parsed directly.
		availableAmount = Double.valueOf(table.getExtraData(EXTRA_AVAILABLE).toString());
		// Must follow the rebuild of loanItems, because clearRows sizes its defaults by that list.
		clearRows();
		// With no labels, the spinner keeps its previous adapter.
		if (termLabels != null) {
			termSpinner.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, termLabels));
		}
		post(new UpdateLoanAmountTask(this));
	}

	// 一笔的结果：成功且还有未提交的就确认下一笔，否则显示各笔结果，确定后重置页面
	private void showResult(DataResponse resp) {
		resultText += resp.getContent() + "\n";
		// A reply with a non-zero code ends the series at once, even with loans left; the summary
		// then shows every reply received so far.
		if (resp.getResultCode() == 0 && detailIndex > 0) {
			post(new ShowLoanDetailTask(this));
		} else {
			showRetMsgDialog(resultText.trim(), new ResetPageClickListener(this));
		}
	}

	// 确定：勾选且有金额的行逐笔确认
	@Override
	public void onClick(View v) {
		detailItems = new ArrayList<LoanDetailValues>();
		for (int i = 0; i < loanItems.size(); i++) {
			// Only checked rows with an amount above zero are included. Unchecked rows keep their
			// amounts but are skipped.
			if (checkedStates.get(i) && loanAmounts.get(i) > 0) {
				LoanDetailValues item = new LoanDetailValues(this);
				item.setValue(0, stockItems.get(i).getName());
				// String.valueOf on the Double gives, for example, "1000.0" for 1000.
				item.setValue(1, String.valueOf(loanAmounts.get(i)));
				item.setValue(2, feeAmounts.get(i));
				item.setValue(3, shareCounts.get(i));
				detailItems.add(item);
			}
		}
		detailIndex = detailItems.size();
		resultText = "";
		post(new ShowLoanDetailTask(this));
	}

	@Override
	public void request() {
		// Empty body; the reply is the stock table that showLoanData handles.
		AppUtil.sendRequest(3106, PAGE_LOAD, getSessionId(this), "");
	}

	// 网络线程：表格为可质押的股票，文本为一笔借款的结果
	@Override
	public void receive(final NetResponse response) {
		// All work is deferred to the UI thread. Reply types other than table and text are
		// dropped.
		post(new Runnable() {
			public void run() {
				if (response instanceof LoanResponse) {
					showLoanData((LoanResponse) response);
				} else if (response instanceof DataResponse) {
					showResult((DataResponse) response);
				}
			}
		});
	}

	@Override
	public void onRemove() {
		// Pending fee queries are cancelled before the view leaves the registry.
		feeQueryHandler.cancelQuery();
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
