/*
 * On each return to the foreground, checks the login state and posts a title change to the view's
 * message queue. Logged-in users get the page title; everyone else gets the hint text and a dialog
 * offering to log in. The title view is captured in onPageFinishInflate, so that call must come
 * before onForeground. The posted setter tasks reach the view through getTitleView. All other
 * lifecycle hooks do nothing.
 */
package com.evtanix.android.component;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.plat.android.R;

import unnamed.AppContext;
import unnamed.PageComponent;
import unnamed.PushAction;
import unnamed.SelectInvestConfirmListener;
import unnamed.SelectInvestDismissListener;
import unnamed.SelectInvestHintSetter;
import unnamed.SelectInvestTitleSetter;

/**
 * 我的交易资金：已登录时标题显示本页标题；未登录时标题显示提示，并弹框请用户去委托交易（2602）登录。
 * 对话框无论怎样关闭都发事件 2252。
 */
public class MyTradeCapitalSelectInvest extends LinearLayout implements PageComponent {

	private TextView titleView;

	public MyTradeCapitalSelectInvest(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Static accessor that lets the posted setter tasks reach the private title view.
	 */
	public static TextView getTitleView(MyTradeCapitalSelectInvest invest) {
		return invest.titleView;
	}

	public void onPageFinishInflate() {
		titleView = (TextView) findViewById(R.id.select_invest_title);
	}

	public void onForeground() {
		if (AppContext.getInstance().getUserInfo().isLoggedIn()) {
			post(new SelectInvestTitleSetter(this));
			return;
		}
		post(new SelectInvestHintSetter(this));
		// Cancel has no listener of its own. The dismiss listener added below fires for either
		// button and for a back press, so the shared event goes out on every close.
		AlertDialog dialog = new AlertDialog.Builder(getContext()).setMessage(R.string.select_invest_hint)
				.setPositiveButton(R.string.select_invest_login, new SelectInvestConfirmListener(this))
				.setNegativeButton(android.R.string.cancel, null).create();
		dialog.setOnDismissListener(new SelectInvestDismissListener(this));
		dialog.show();
	}

	public void onBackground() {
	}

	public void onRemove() {
	}

	public void lock() {
	}

	public void unlock() {
	}

	public void onActivity() {
	}

	public void parseRuntimeParam(PushAction action) {
	}
}
