/*
 * Home-page entry tile: request sends the user's account id, and receive fills the entry's title,
 * icon address and unread and pending counts, then sends message 3 to the handler and runs a
 * follow-up task on the shared scheduler. The icon is fetched on a worker thread by load, which
 * reports a decoded bitmap as message 0 or a failure as messages 5 and 4. The loading flag, set
 * through setLoading, keeps onForeground from starting another fetch, refreshPending replaces any
 * earlier scheduled re-request, and onRemove cancels it.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.plat.android.R;

import java.io.IOException;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import unnamed.AppContext;
import unnamed.AppUtil;
import unnamed.ChangChengBadgeUpdater;
import unnamed.ChangChengEntry;
import unnamed.ChangChengHandler;
import unnamed.ChangChengLoadTask;
import unnamed.ChangChengPostRunner;
import unnamed.CtrlDataMessage;
import unnamed.DataListener;
import unnamed.HttpHelper;
import unnamed.NetResponse;
import unnamed.PageLifecycle;
import unnamed.PushAction;
import unnamed.RequestRegistry;
import unnamed.SchedulerUtil;

/**
 * 合作方首页入口：图标、标题、未读和待办角标。应答给出标题、图标地址和两个计数；有未读时取图标，
 * 有待办时隔一会儿再查。图标没取到时，回到前台再取。
 */
public class FirstPageChangCheng extends LinearLayout implements PageLifecycle, DataListener {

	public static final int FRAME_ID = 3017;
	// 入口信息页
	public static final int PAGE_ID = 20235;
	// 请求控件：账号；应答控件：标题、图标地址、未读数、待办数
	public static final int CTRL_ACCOUNT = 6;
	public static final int CTRL_TITLE = 36821;
	public static final int CTRL_URL = 36822;
	public static final int CTRL_UNREAD = 36823;
	public static final int CTRL_PENDING = 36824;
	private static final int PENDING_POLL_SECONDS = 30;

	private ChangChengHandler handler = new ChangChengHandler(this);
	private ChangChengEntry entry = new ChangChengEntry(this);
	private ChangChengLoadTask loadTask = new ChangChengLoadTask();
	/**
	 * At most one re-request is queued, because refreshPending cancels the previous future before
	 * scheduling a new one.
	 */
	private ScheduledFuture<?> pendingPoll;
	// 图标已取到（0 置位，5 清除）
	private boolean loading;
	private ImageView iconView;
	private TextView titleView;
	private TextView unreadBadge;
	private TextView pendingBadge;

	{
		// The instance initializer runs before either constructor body, so the load task is tied
		// to this page from the start.
		loadTask.changCheng = this;
	}

	public FirstPageChangCheng(Context context) {
		super(context);
	}

	public FirstPageChangCheng(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		iconView = (ImageView) findViewById(R.id.changcheng_icon);
		titleView = (TextView) findViewById(R.id.changcheng_title);
		unreadBadge = (TextView) findViewById(R.id.changcheng_unread);
		pendingBadge = (TextView) findViewById(R.id.changcheng_pending);
	}

	public static TextView getUnreadBadge(FirstPageChangCheng page) {
		return page.unreadBadge;
	}

	public static TextView getPendingBadge(FirstPageChangCheng page) {
		return page.pendingBadge;
	}

	public static ImageView getIconView(FirstPageChangCheng page) {
		return page.iconView;
	}

	public static void setLoading(FirstPageChangCheng page, boolean loading) {
		page.loading = loading;
	}

	public static boolean hasUnread(FirstPageChangCheng page) {
		return page.entry.unreadCount > 0;
	}

	public static boolean hasPending(FirstPageChangCheng page) {
		return page.entry.pendingCount > 0;
	}

	// 3：标题和角标
	public static void refreshBadges(FirstPageChangCheng page) {
		page.titleView.setText(page.entry.title);
		// The counts are passed by value, so a later response does not change a badge update
		// already posted.
		page.post(new ChangChengBadgeUpdater(page, page.entry.unreadCount, page.entry.pendingCount));
	}

	// 在工作线程中取图标：取到 0，取不到 5 和提示 4
	public static void load(FirstPageChangCheng page) {
		try {
			// Message 0 carries decodeStream's result as its object; that result is null when the
			// stream is not a decodable image, since only an IOException reaches the catch.
			page.handler.obtainMessage(0, BitmapFactory.decodeStream(HttpHelper.openStream(page.entry.url, null, 2)))
					.sendToTarget();
		} catch (IOException e) {
			page.handler.sendEmptyMessage(5);
			page.handler.sendEmptyMessage(4);
		}
	}

	// 有待办时隔一会儿再查
	public static void refreshPending(FirstPageChangCheng page) {
		SchedulerUtil.cancelFuture(page.pendingPoll, false);
		// The re-request runs 30 seconds later on the shared scheduler; cancelling with false lets
		// a request already running finish.
		page.pendingPoll = SchedulerUtil.getScheduler().schedule(page::request, PENDING_POLL_SECONDS, TimeUnit.SECONDS);
	}

	public void request() {
		AppUtil.sendRequest(FRAME_ID, PAGE_ID, RequestRegistry.getInstanceId(this),
				ColumnDragableTable.ctrlText(CTRL_ACCOUNT, AppContext.getInstance().getUserInfo().getAccountId()));
	}

	public void receive(NetResponse response) {
		if (response instanceof CtrlDataMessage) {
			CtrlDataMessage ctrl = (CtrlDataMessage) response;
			entry.title = ctrl.getCtrlContent(CTRL_TITLE);
			entry.url = ctrl.getCtrlContent(CTRL_URL);
			// Both counts must be integer text; anything else throws NumberFormatException before
			// message 3 is sent.
			entry.unreadCount = Integer.parseInt(ctrl.getCtrlContent(CTRL_UNREAD));
			entry.pendingCount = Integer.parseInt(ctrl.getCtrlContent(CTRL_PENDING));
			handler.sendEmptyMessage(3);
			SchedulerUtil.getScheduler().execute(new ChangChengPostRunner(this));
		} else {
			// Any other response type is reported as message 4, the same message a failed icon
			// fetch sends.
			handler.sendEmptyMessage(4);
		}
	}

	public void onForeground() {
		// The fetch is retried only while the icon is missing and there is something unread.
		if (!loading && hasUnread(this)) {
			SchedulerUtil.getScheduler().execute(loadTask);
		}
	}

	public void onRemove() {
		// The poll is cancelled before unregistering, so a queued re-request does not run after
		// removal.
		SchedulerUtil.cancelFuture(pendingPoll, false);
		RequestRegistry.unregister(this);
	}

	public void lock() {
	}

	public void unlock() {
	}

	public void onActivity() {
	}

	public void onBackground() {
	}

	public void onPageFinishInflate() {
	}

	public void parseRuntimeParam(PushAction action) {
	}
}
