/*
 * Runs a date-range contract query on top of ColumnDragableTable. The range is held twice, as
 * yyyyMMdd strings for requestText and as display text; LsStartDateListener and LsEndDateListener
 * write both through the static setters. requestText appends the two dates to the inherited paging
 * controls, so every page request carries the current range. A non-empty table becomes a new
 * LshtHeaderModel and reaches dataSetChanged through handler message 101, while empty tables and
 * failures post dialogs instead.
 */
package com.evtanix.android.component;

import android.app.DatePickerDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.evtanix.plat.android.R;

import java.util.Calendar;

import unnamed.DataResponse;
import unnamed.LoanResponse;
import unnamed.LsEndDateListener;
import unnamed.LsStartDateListener;
import unnamed.LshtErrorDialogRunnable;
import unnamed.LshtHeaderModel;
import unnamed.LshtHeaderUpdateRunnable;
import unnamed.LshtNoDataDialogRunnable;
import unnamed.NetResponse;

/**
 * 小额贷历史合同：选起止日期（默认近一个月）查询起始日在其间的合同；出错或没有数据时弹出提示窗口。
 */
public class WeituoXEDlsht extends ColumnDragableTable implements View.OnClickListener {

	public static final int FRAME_ID = 3123;
	public static final int PAGE_ID = 21543;
	// 请求控件：起始日期、结束日期（yyyyMMdd）
	public static final int CTRL_START_DATE = 36881;
	public static final int CTRL_END_DATE = 36882;
	// 合同编号、名称、借款金额、起始日、到期日、状态
	private static final int[] COLUMN_IDS = { 36861, 36863, 36865, 36866, 36867, 36868 };
	private static final String[] TITLES = { "合同编号", "名称", "借款金额", "起始日", "到期日", "状态" };

	private TextView startView;
	private TextView endView;
	private String startDate;
	private String endDate;
	private String startDateText;
	private String endDateText;
	/**
	 * Set in receive just before the error dialog is posted, and exposed through getErrorMessage.
	 */
	private String errorMessage;

	{
		frameId = FRAME_ID;
		pageId = PAGE_ID;
	}

	public WeituoXEDlsht(Context context) {
		super(context);
	}

	public WeituoXEDlsht(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		startView = (TextView) findViewById(R.id.xed_lsht_start);
		endView = (TextView) findViewById(R.id.xed_lsht_end);
		startView.setOnClickListener(this);
		endView.setOnClickListener(this);
		findViewById(R.id.xed_lsht_query).setOnClickListener(this);
		Calendar c = Calendar.getInstance();
		// The listeners are called directly, with a null picker, to set the default range: the end
		// is today and the start one calendar month earlier. Calendar clamps the day, so from the
		// 31st of a month the start falls on the last day of a shorter month.
		new LsEndDateListener(this).onDateSet(null, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		c.add(Calendar.MONTH, -1);
		new LsStartDateListener(this).onDateSet(null, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
	}

	public void onClick(View v) {
		if (v == startView) {
			pickDate(startDate, new LsStartDateListener(this));
		} else if (v == endView) {
			pickDate(endDate, new LsEndDateListener(this));
		} else {
			request();
		}
	}

	// 日期选择框从已选的日期开始
	private void pickDate(String date, DatePickerDialog.OnDateSetListener listener) {
		// Relies on the stored yyyyMMdd form. Characters 0–4 are the year, 4–6 the month (minus
		// one, because the picker counts months from 0), and the rest the day.
		new DatePickerDialog(getContext(), listener, Integer.parseInt(date.substring(0, 4)),
				Integer.parseInt(date.substring(4, 6)) - 1, Integer.parseInt(date.substring(6))).show();
	}

	@Override
	protected String requestText() {
		return ctrlText(CTRL_START, requestStart, CTRL_COUNT, requestCount, CTRL_START_DATE, startDate, CTRL_END_DATE, endDate);
	}

	@Override
	public void receive(NetResponse response) {
		// Zero rows count as no data and leave the current model and table untouched.
		if (response instanceof LoanResponse && ((LoanResponse) response).getRowCount() > 0) {
			LshtHeaderModel m = new LshtHeaderModel(this);
			fillModel(m, (LoanResponse) response);
			// The model is set here, but it reaches the adapter only in dataSetChanged, through
			// message 101.
			model = m;
			handler.sendEmptyMessage(101);
		} else if (response instanceof LoanResponse) {
			post(new LshtNoDataDialogRunnable(this));
		} else {
			// A text reply shows the server's content; any other type shows the socket_error
			// resource string.
			errorMessage = response instanceof DataResponse ? ((DataResponse) response).getContent()
					: getResources().getString(R.string.socket_error);
			post(new LshtErrorDialogRunnable(this));
		}
	}

	// 101：新数据交给适配器，刷新表头
	@Override
	public void dataSetChanged() {
		simpleListAdapter.setModel(model);
		post(new LshtHeaderUpdateRunnable(this, (LshtHeaderModel) model, model.getTitles()));
	}

	public static int[] getColumnIds(WeituoXEDlsht page) {
		return COLUMN_IDS;
	}

	public static String[] getColumnTitles(WeituoXEDlsht page) {
		return TITLES;
	}

	// 表头文字颜色
	public static int[] getHeaderColors(WeituoXEDlsht page) {
		return page.titleColors(COLUMN_IDS.length);
	}

	// 月份从 0 起，同 DatePicker
	public static String formatDisplayDate(WeituoXEDlsht page, int year, int month, int day) {
		// The month arrives 0-based and is printed plus one, zero-padded: month 0 with day 5 ends
		// in "-01-05".
		return String.format("%04d-%02d-%02d", year, month + 1, day);
	}

	public static String formatQueryDate(WeituoXEDlsht page, int year, int month, int day) {
		// Same fields with no separators, the form that pickDate parses back.
		return String.format("%04d%02d%02d", year, month + 1, day);
	}

	public static void setStartDateText(WeituoXEDlsht page, String text) {
		page.startDateText = text;
	}

	public static void setStartDate(WeituoXEDlsht page, String date) {
		page.startDate = date;
	}

	public static void setEndDateText(WeituoXEDlsht page, String text) {
		page.endDateText = text;
	}

	public static void setEndDate(WeituoXEDlsht page, String date) {
		page.endDate = date;
	}

	public static String getStartDateText(WeituoXEDlsht page) {
		return page.startDateText;
	}

	public static String getEndDateText(WeituoXEDlsht page) {
		return page.endDateText;
	}

	public static TextView getStartDateView(WeituoXEDlsht page) {
		return page.startView;
	}

	public static TextView getEndDateView(WeituoXEDlsht page) {
		return page.endView;
	}

	public static String getErrorMessage(WeituoXEDlsht page) {
		return page.errorMessage;
	}
}
