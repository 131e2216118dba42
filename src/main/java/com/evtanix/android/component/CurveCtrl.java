/*
 * Controls the CurveUnit children found at inflation. request sends the first data request for the
 * current stock and cycle. receive only stores the reply in pending and posts CurveRefreshTask, so
 * doLazyRefresh handles it later through messageHandler. In the foreground a daemon timer fires
 * every TICK_PERIOD, starting after one period. onTimerRefresh clears refreshReceived before
 * resending, the next reply sets it again, and isRefreshReceived exposes it. onBackground stops
 * both timers, drops message 1 and hides the popup.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Timer;

import com.evtanix.plat.android.R;

import unnamed.AppUtil;
import unnamed.CurveCtrlHandler;
import unnamed.CurveRefreshTask;
import unnamed.CurveSettings;
import unnamed.CycleItem;
import unnamed.CycleTypeUpdateTask;
import unnamed.DataListener;
import unnamed.DataResponse;
import unnamed.LoanResponse;
import unnamed.NetResponse;
import unnamed.PageLifecycle;
import unnamed.PeriodicTickTask;
import unnamed.PopupDismissTouchListener;
import unnamed.PremiumCheckTask;
import unnamed.PushAction;
import unnamed.RequestRegistry;
import unnamed.StockInfo;
import unnamed.UpdateType;

/**
 * 曲线控件（个股页 2205）：一只股票的分时或K线。按周期向服务器取数据，定时刷新，
 * 刷新 4 秒未到则提示；点击图表在分时和K线间切换。
 */
public class CurveCtrl extends LinearLayout implements PageLifecycle, DataListener {

	// 个股页及其曲线数据页面号（存根服务器同号）
	public static final int FRAME_ID = 2205;
	public static final int PAGE_ID = 1301;
	// 请求字段：股票代码、周期
	private static final int CTRL_CODE = 4;
	private static final int CTRL_CYCLE = 6;
	// 应答附加数据：K线周期列表、不支持的周期（逗号分隔）
	private static final int EXTRA_CYCLES = 1;
	private static final int EXTRA_UNSUPPORTED = 2;
	public static final int CYCLE_FENSHI = 7003;
	// 定时刷新间隔
	private static final long TICK_PERIOD = 10000L;

	/**
	 * Holds only CurveUnit objects, which are cast back on each use.
	 */
	private ArrayList curveUnits = new ArrayList();
	private ArrayList cycleTypeList;
	private HashSet<Integer> unsupportedCycleTypes = new HashSet<Integer>();
	private int cycleType = CYCLE_FENSHI;
	private boolean kline;
	/**
	 * Starts true, meaning no refresh is outstanding before the first timed one.
	 */
	private volatile boolean refreshReceived = true;
	// 网络线程收到、待界面线程处理的应答
	private volatile NetResponse pending;
	private CurveCtrlHandler messageHandler = new CurveCtrlHandler(this);
	private Timer tickTimer;
	private Timer refreshTimeoutTimer;
	private PopupWindow popupWindow;
	private String stockCode;
	final CurveSettings settings = new CurveSettings(this);

	public CurveCtrl(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		for (int i = 0; i < getChildCount(); i++) {
			// Only direct children are searched, and each unit found gets a back reference to this
			// controller.
			if (getChildAt(i) instanceof CurveUnit) {
				CurveUnit unit = (CurveUnit) getChildAt(i);
				unit.ctrl = this;
				curveUnits.add(unit);
			}
		}
	}

	public boolean isKline() {
		return kline;
	}

	public boolean isFenshi() {
		return !kline;
	}

	// 分时/K线切换：周期由 CycleTypeUpdateTask 选定
	void switchCurve() {
		// The flag flips before the tasks are posted, so they run after the mode has changed.
		kline = !kline;
		for (Object unit : curveUnits)
			messageHandler.post(new CycleTypeUpdateTask(this, (CurveUnit) unit));
	}

	// 按当前股票和周期取数据
	void sendData(boolean first) {
		// Without a stock code nothing is sent, so calling request before parseRuntimeParam has no
		// effect. Example: with cycle 7003 the text is ctrlcount=2, with control 4 set to the code
		// and control 6 set to 7003.
		if (stockCode == null)
			return;
		String ctrl = "ctrlcount=2\r\nctrlid_0=" + CTRL_CODE + "\r\nctrlvalue_0=" + stockCode
				+ "\r\nctrlid_1=" + CTRL_CYCLE + "\r\nctrlvalue_1=" + cycleType;
		int instanceId = RequestRegistry.getInstanceId(this);
		// The first request goes through addRequest, and timed refreshes go through sendRequest.
		if (first)
			AppUtil.addRequest(FRAME_ID, PAGE_ID, instanceId, ctrl);
		else
			AppUtil.sendRequest(FRAME_ID, PAGE_ID, instanceId, ctrl);
	}

	// 网络线程：应答留给界面线程处理
	@Override
	public void receive(NetResponse response) {
		pending = response;
		refreshReceived = true;
		messageHandler.post(new CurveRefreshTask(this));
	}

	@Override
	public void request() {
		sendData(true);
	}

	public static void doLazyRefresh(CurveCtrl c) {
		NetResponse response = c.pending;
		c.pending = null;
		// A text reply is shown as a hint on every unit. A table reply rebuilds the cycle list and
		// the unsupported set from scratch.
		if (response instanceof DataResponse) {
			for (Object unit : c.curveUnits)
				((CurveUnit) unit).showHint(((DataResponse) response).getContent());
		} else if (response instanceof LoanResponse) {
			LoanResponse table = (LoanResponse) response;
			c.cycleTypeList = new ArrayList();
			for (int type : parseInts(table.getExtraData(EXTRA_CYCLES)))
				c.cycleTypeList.add(new CycleItem(type));
			c.unsupportedCycleTypes.clear();
			for (int type : parseInts(table.getExtraData(EXTRA_UNSUPPORTED)))
				c.unsupportedCycleTypes.add(type);
			boolean updated = false;
			for (Object unit : c.curveUnits)
				updated |= ((CurveUnit) unit).setData(table) != UpdateType.NO_UPDATE;
			if (updated)
				c.messageHandler.post(new PremiumCheckTask(c));
		}
	}

	// 逗号分隔的整数，空时为空表
	private static List<Integer> parseInts(Object text) {
		// Null or empty text gives an empty list, and " 5, 6" gives [5, 6]. An empty entry, as in
		// "5,,6", throws NumberFormatException.
		List<Integer> list = new ArrayList<Integer>();
		if (text != null && text.toString().length() > 0) {
			for (String s : text.toString().split(","))
				list.add(Integer.parseInt(s.trim()));
		}
		return list;
	}

	public static void onTimerRefresh(CurveCtrl c) {
		c.refreshReceived = false;
		c.sendData(false);
	}

	// 刷新超时：弹出提示，触屏即关闭
	public static void onRefreshTimeout(CurveCtrl c) {
		// The popup is built once and reused, and it is shown only when not already showing, so
		// repeated timeouts do not stack popups.
		if (c.popupWindow == null) {
			TextView text = new TextView(c.getContext());
			text.setText(R.string.curve_refresh_timeout);
			c.popupWindow = new PopupWindow(text, ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			c.popupWindow.setOutsideTouchable(true);
			c.popupWindow.setTouchInterceptor(new PopupDismissTouchListener(c));
		}
		if (!c.popupWindow.isShowing())
			c.popupWindow.showAtLocation(c, Gravity.CENTER, 0, 0);
	}

	public static Timer getRefreshTimeoutTimer(CurveCtrl c) {
		// The timer is created lazily. onBackground cancels it and clears the field, so the next
		// call makes a new Timer, because a cancelled Timer cannot take tasks.
		if (c.refreshTimeoutTimer == null)
			c.refreshTimeoutTimer = new Timer(true);
		return c.refreshTimeoutTimer;
	}

	public static boolean isRefreshReceived(CurveCtrl c) {
		return c.refreshReceived;
	}

	public static void setRefreshReceived(CurveCtrl c, boolean received) {
		c.refreshReceived = received;
	}

	public static CurveCtrlHandler getMessageHandler(CurveCtrl c) {
		return c.messageHandler;
	}

	public static PopupWindow getPopupWindow(CurveCtrl c) {
		return c.popupWindow;
	}

	public static List getCurveUnits(CurveCtrl c) {
		return c.curveUnits;
	}

	public static List getCycleTypeList(CurveCtrl c) {
		return c.cycleTypeList;
	}

	public static HashSet<Integer> getUnsupportedCycleTypes(CurveCtrl c) {
		return c.unsupportedCycleTypes;
	}

	public static void setCycleType(CurveCtrl c, int cycleType) {
		c.cycleType = cycleType;
	}

	@Override
	public void parseRuntimeParam(PushAction action) {
		// Any other value leaves the stock code as it was.
		if (action != null && action.getValue() instanceof StockInfo)
			stockCode = ((StockInfo) action.getValue()).getCode();
	}

	@Override
	public void onForeground() {
		tickTimer = new Timer(true);
		// A new timer starts on each foreground call, and onBackground cancels it, so the two
		// calls must alternate.
		tickTimer.schedule(new PeriodicTickTask(this), TICK_PERIOD, TICK_PERIOD);
	}

	@Override
	public void onBackground() {
		if (tickTimer != null)
			tickTimer.cancel();
		if (refreshTimeoutTimer != null)
			refreshTimeoutTimer.cancel();
		refreshTimeoutTimer = null;
		messageHandler.removeMessages(1);
		if (popupWindow != null)
			popupWindow.dismiss();
	}

	@Override
	public void onRemove() {
		onBackground();
		RequestRegistry.unregister(this);
	}

	@Override
	public void onPageFinishInflate() {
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
