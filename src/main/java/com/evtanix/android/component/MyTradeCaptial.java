/*
 * Builds the capital page. request sends the account-funds query and also asks the embedded stock
 * table to load its own data. receive turns a control-data reply into four labelled capital cells,
 * and turns a plain data reply into an information dialog plus a collapsed capital layout. All
 * view changes are posted to the UI thread because replies arrive through the DataListener
 * callback. onRemove drops this view from the request registry and also removes the stock list.
 */
package com.evtanix.android.component;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evtanix.plat.android.R;

import unnamed.AppContext;
import unnamed.AppUtil;
import unnamed.CaptialInfoTask;
import unnamed.CaptialLayoutResetter;
import unnamed.CtrlDataMessage;
import unnamed.DataListener;
import unnamed.DataResponse;
import unnamed.NetResponse;
import unnamed.PageLifecycle;
import unnamed.PushAction;
import unnamed.RequestRegistry;

/**
 * 我的持仓（页面 2250）：上面是资金账号的各项资金，下面是持仓股票表。
 * 查不到资金时提示服务器的说明，并收起资金表只留一行。
 */
public class MyTradeCaptial extends RelativeLayout implements PageLifecycle, DataListener {

	// 资金查询：请求带资金账号，应答为各项资金
	public static final int PAGE_CAPTIAL = 6970;
	/**
	 * Control id that carries the fund account number in the request text.
	 */
	public static final int CTRL_ACCOUNT = 36010;
	// 总资产、可用资金、股票市值、浮动盈亏
	public static final int[] CAPTIAL_IDS = { 36011, 36012, 36013, 36014 };

	private TextView tip;
	private TextView[] columns;
	private CaptialStockListDragableTable stockList;

	public MyTradeCaptial(Context context) {
		super(context);
	}

	public MyTradeCaptial(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		tip = (TextView) findViewById(R.id.captial_tip);
		// The order must match CAPTIAL_IDS and the captial_labels array, because column i shows
		// label i and field CAPTIAL_IDS[i].
		columns = new TextView[] { (TextView) findViewById(R.id.captial_col_left), (TextView) findViewById(R.id.captial_col_center),
				(TextView) findViewById(R.id.captial_col_margin), (TextView) findViewById(R.id.captial_col_right) };
		stockList = (CaptialStockListDragableTable) findViewById(R.id.captial_stock_list);
	}

	public static View getTipView(MyTradeCaptial captial) {
		return captial.tip;
	}

	/**
	 * The single OK button has no listener, so pressing it only closes the dialog.
	 */
	public static void showInfo(MyTradeCaptial captial, String title, String message) {
		new AlertDialog.Builder(captial.getContext()).setTitle(title).setMessage(message)
				.setPositiveButton(R.string.captial_ok, null).show();
	}

	@Override
	public void request() {
		// The instance id from RequestRegistry routes the reply back to receive on this view. The
		// account id comes from the current user info.
		AppUtil.sendRequest(2250, PAGE_CAPTIAL, RequestRegistry.getInstanceId(this),
				ColumnDragableTable.ctrlText(CTRL_ACCOUNT, AppContext.getInstance().getUserInfo().getAccountId()));
		stockList.request();
	}

	@Override
	public void receive(NetResponse response) {
		if (response instanceof CtrlDataMessage) {
			final CtrlDataMessage ctrl = (CtrlDataMessage) response;
			post(new Runnable() {
				public void run() {
					// Column i pairs labels[i] with field CAPTIAL_IDS[i], so the labels array
					// needs at least as many entries as there are columns. Each cell becomes two
					// lines, for example "label\nvalue".
					String[] labels = getResources().getStringArray(R.array.captial_labels);
					for (int i = 0; i < columns.length; i++) {
						columns[i].setText(labels[i] + "\n" + ctrl.getCtrlContent(CAPTIAL_IDS[i]));
					}
				}
			});
		} else if (response instanceof DataResponse) {
			DataResponse result = (DataResponse) response;
			// The caption and content go to the info task first and the layout resetter second.
			// Both run on the UI thread in the order they were posted.
			post(new CaptialInfoTask(this, result.getCaption(), result.getContent()));
			post(new CaptialLayoutResetter(this));
		}
	}

	@Override
	public void parseRuntimeParam(PushAction action) {
	}

	@Override
	public void onPageFinishInflate() {
	}

	@Override
	public void onForeground() {
	}

	@Override
	public void onBackground() {
	}

	@Override
	public void onRemove() {
		// Unregistering keeps late replies from reaching a removed view.
		RequestRegistry.unregister(this);
		stockList.onRemove();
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
}
