/*
 * Handles a partial pledge release on top of ColumnDragableTable. The inherited query fills the
 * table, and LoanResponse replies go through DbfjczyMessageHandler as message 1 into the static
 * handleData. A row tap stores its contract number; the submit button then posts either a toast or
 * a confirmation dialog, and that dialog's OK calls handleDialogOk, which sends to PAGE_RELEASE.
 * receive stores the text reply's result code before posting the result dialog, and
 * showRetMsgDialog hands that code to the confirm listener, which may call onConfirmed.
 */
package com.evtanix.android.component;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.evtanix.plat.android.R;

import unnamed.AppUtil;
import unnamed.DataResponse;
import unnamed.DbfjczyConfirmClickListener;
import unnamed.DbfjczyHeaderModel;
import unnamed.DbfjczyHeaderUpdateRunnable;
import unnamed.DbfjczyMessageHandler;
import unnamed.DbfjczyRetMsgRunnable;
import unnamed.DbfjczyShowDialogRunnable;
import unnamed.DbfjczyToastRunnable;
import unnamed.LoanResponse;
import unnamed.NetResponse;
import unnamed.RequestRegistry;
import unnamed.TableModel;

/**
 * 小额贷部分解除质押：质押中的合同表，点一行选合同，输入解除数量后确认提交；
 * 结果窗口按下确定时，成功（3008）则清空输入并重新查询。
 */
public class WeituoXEDbfjczy extends ColumnDragableTable implements View.OnClickListener, AdapterView.OnItemClickListener {

	public static final int FRAME_ID = 3126;
	public static final int PAGE_ID = 21546;
	public static final int PAGE_RELEASE = 21547;
	// 请求控件：合同编号、解除数量
	public static final int CTRL_CONTRACT = 36861;
	public static final int CTRL_RELEASE_COUNT = 36883;
	// 合同编号、代码、名称、质押数量、借款金额
	private static final int[] COLUMN_IDS = { CTRL_CONTRACT, 36862, 36863, 36864, 36865 };
	private static final String[] TITLES = { "合同编号", "代码", "名称", "质押数量", "借款金额" };
	private static final String TITLE = "部分解除质押";

	private Handler messageHandler = new DbfjczyMessageHandler(this);
	private EditText countInput;
	/**
	 * Null until a row is tapped; it stays set across re-queries.
	 */
	private String contractNo;
	/**
	 * Result code of the latest text reply. It must be stored before the result dialog is built,
	 * because showRetMsgDialog passes it on.
	 */
	private int resultCode;

	{
		// Instance initializer: it runs after the superclass constructor returns and before this
		// class's constructor body.
		frameId = FRAME_ID;
		pageId = PAGE_ID;
	}

	public WeituoXEDbfjczy(Context context) {
		super(context);
	}

	public WeituoXEDbfjczy(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		countInput = (EditText) findViewById(R.id.xed_bfjczy_count);
		findViewById(R.id.xed_bfjczy_submit).setOnClickListener(this);
		listview.setOnItemClickListener(this);
	}

	// 选中一行的合同
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		TableModel m = simpleListAdapter.getModel();
		// The adapter position is shifted by the model's visible start: position 12 with visible
		// start 10 is cell row 2. Positions outside the loaded rows are ignored.
		int row = position - m.getVisibleStart();
		if (row >= 0 && row < m.getRowCount()) {
			contractNo = m.getCellValues()[row][0];
			countInput.setHint(contractNo + " 解除数量");
		}
	}

	// 提交：先确认
	public void onClick(View v) {
		String count = countInput.getText().toString().trim();
		if (contractNo == null || count.length() == 0) {
			post(new DbfjczyToastRunnable(this));
		} else {
			post(new DbfjczyShowDialogRunnable(this, TITLE, "合同编号：" + contractNo + "\n解除数量：" + count, 1));
		}
	}

	// 确认窗口按下确定：提交解除
	public static void handleDialogOk(WeituoXEDbfjczy page, int type) {
		// The dialog type is not used. Contract and count are read again at this point, so edits
		// made while the dialog was open are what gets sent.
		AppUtil.sendRequest(FRAME_ID, PAGE_RELEASE, RequestRegistry.getInstanceId(page),
				ctrlText(CTRL_CONTRACT, page.contractNo, CTRL_RELEASE_COUNT, page.countInput.getText().toString().trim()));
	}

	// 解除成功：清空输入，重新查询
	public static void onConfirmed(WeituoXEDbfjczy page) {
		page.countInput.setText("");
		page.request();
	}

	public void showRetMsgDialog(String title, String content) {
		new AlertDialog.Builder(getContext()).setTitle(title).setMessage(content)
				.setPositiveButton("确定", new DbfjczyConfirmClickListener(this, resultCode)).show();
	}

	public static String getDialogTitle(WeituoXEDbfjczy page) {
		return TITLE;
	}

	public static String getToastMessage(WeituoXEDbfjczy page) {
		return "请先选择合同并输入解除数量";
	}

	public static int[] getColumnIds(WeituoXEDbfjczy page) {
		return COLUMN_IDS;
	}

	public static String[] getColumnTitles(WeituoXEDbfjczy page) {
		return TITLES;
	}

	// 表头文字颜色
	public static int[] getHeaderColors(WeituoXEDbfjczy page) {
		return page.titleColors(COLUMN_IDS.length);
	}

	public static void handleData(WeituoXEDbfjczy page, LoanResponse table) {
		DbfjczyHeaderModel m = new DbfjczyHeaderModel(page);
		// Each reply builds a new model instead of updating the old one; the header refresh is
		// posted so it runs on the UI thread.
		fillModel(m, table);
		page.model = m;
		page.simpleListAdapter.setModel(m);
		page.post(new DbfjczyHeaderUpdateRunnable(page, m, m.getTitles()));
	}

	@Override
	public void receive(NetResponse response) {
		if (response instanceof LoanResponse) {
			messageHandler.obtainMessage(1, response).sendToTarget();
		} else if (response instanceof DataResponse) {
			resultCode = ((DataResponse) response).getResultCode();
			post(new DbfjczyRetMsgRunnable(this, (DataResponse) response));
		} else {
			messageHandler.sendEmptyMessage(2);
		}
	}
}
