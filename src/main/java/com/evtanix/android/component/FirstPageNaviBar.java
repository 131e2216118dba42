/*
 * Title bar that sends the account id to a text handler and, when a login state exists and reports
 * not logged in, sends background message 1 at once and message 0 after SPARK_TIME ms, giving a
 * short flash. sparkCheck runs once after inflation and is called again from outside.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.plat.android.R;

import unnamed.AccountManager;
import unnamed.AppUtil;
import unnamed.NaviBarBackgroundHandler;
import unnamed.NaviBarTextHandler;
import unnamed.NetHub;
import unnamed.LoginState;

/**
 * 首页标题栏：标题随登录状态变化；未登录时背景闪一下提示登录。
 */
public class FirstPageNaviBar extends LinearLayout {

	private static final int SPARK_TIME = 500;

	private TextView titleView;
	private NaviBarTextHandler textHandler = new NaviBarTextHandler(this);
	private NaviBarBackgroundHandler backgroundHandler = new NaviBarBackgroundHandler(this);

	public FirstPageNaviBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		titleView = (TextView) findViewById(R.id.firstpage_navi_title);
		// 首页的导航栏（MultiPageQueueNaviBar）首次放上这一栏时检查一次，之后由 FirstPageQueue 在回到前台时检查
		sparkCheck();
	}

	public static View getContentView(FirstPageNaviBar bar) {
		return bar;
	}

	public static TextView getTitleView(FirstPageNaviBar bar) {
		return bar.titleView;
	}

	// 有账号但未登录时的标题
	public static String buildTitle(FirstPageNaviBar bar, String account) {
		return bar.getContext().getString(R.string.firstpage_title_login, account);
	}

	// 首页回到前台：更新标题；未登录时闪一下背景
	public void sparkCheck() {
		AccountManager am = AppUtil.getAccountManager();
		// A missing account manager sends an empty string rather than null.
		textHandler.obtainMessage(0, am == null ? "" : am.getAccountId()).sendToTarget();
		LoginState state = NetHub.getLoginState();
		// Without a login state there is no flash.
		if (state != null && !state.isLoggedIn()) {
			backgroundHandler.sendEmptyMessage(1);
			// 500 ms later message 0 follows message 1 on the same handler, so the two always
			// arrive in this order.
			backgroundHandler.sendEmptyMessageDelayed(0, SPARK_TIME);
		}
	}
}
