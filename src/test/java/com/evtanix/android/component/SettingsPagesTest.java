/*
 * Drives each settings and list page through StubEnv. setUp starts the stub environment, launches
 * the app with a list that collects every frame request a page sends, and stores account 10001
 * under user_info. Each test opens a page by frame id, waits for background replies with
 * StubEnv.waitFor or runs queued work by idling the main looper, then reads freshly built row
 * views straight from the adapters. Answers are registered once per class, before any environment
 * starts. tearDown clears the static Hexin.frameManager before stopping the environment.
 */
package com.evtanix.android.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.plat.android.CommunicationService;
import com.evtanix.plat.android.Hexin;
import com.evtanix.plat.android.LegacyServiceIntentShadow;
import com.evtanix.plat.android.R;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.SettingsAnswers;
import stubs.StubHttp;
import stubs.StubServer;
import unnamed.CommunicationManager;
import unnamed.FuturesListRefreshTask;
import unnamed.LoadingDialog;
import unnamed.PreferenceHelper;
import unnamed.RequestBase;
import unnamed.RequestParam;
import unnamed.StockInfo;
import unnamed.StubEnv;
import unnamed.WaitDialogWebClient;

// The settings and list pages, opened by their frame requests in the launched app, against the
// stand-in servers.
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LegacyServiceIntentShadow.class)
public class SettingsPagesTest {

	/**
	 * Used for preferences, string resources and system services such as the connectivity manager.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Filled by StubEnv.launch with every RequestBase handed to the frame manager, in order; tests
	 * read index 0 for the first navigation and the last element for the latest one.
	 */
	private final List<RequestBase> opened = new ArrayList<RequestBase>();
	/**
	 * Started fresh for each test; its server records the requests that pages send, for await.
	 */
	private StubEnv env;

	@BeforeClass
	public static void answers() {
		// Runs once for the whole class, before setUp starts any StubEnv, so the answers exist
		// when the first page asks.
		SettingsAnswers.register();
	}

	@Before
	public void setUp() throws Exception {
		env = new StubEnv().start();
		StubEnv.launch(opened);
		// Every page that reads user_info/account sees 10001; the account query test expects it in
		// its first row.
		PreferenceHelper.putString(app, "user_info", "account", "10001");
	}

	@After
	public void tearDown() {
		// The frame manager is a static field that outlives the test, so it is cleared to keep the
		// next test from inheriting it.
		Hexin.frameManager = null;
		env.stop();
	}

	/**
	 * The cast is unchecked: the caller's declared type must match the view behind the frame id,
	 * or the assignment throws ClassCastException.
	 */
	private static <T extends View> T open(int frameId, Object param) {
		return StubEnv.open(frameId, param);
	}

	private static void idle() {
		// Runs every task already queued on the paused main looper, such as click handlers and
		// dialog dismissals, before the test reads state.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String text(View v) {
		return ((TextView) v).getText().toString();
	}

	// text of view id in each row, the row itself when id is 0
	private static String rows(ListView list, int id) {
		StringBuilder sb = new StringBuilder();
		Adapter a = list.getAdapter();
		for (int i = 0; i < a.getCount(); i++) {
			// getView gets no convertView, so each row is built fresh from adapter data rather
			// than taken from what the ListView laid out.
			View row = a.getView(i, null, list);
			// With rows A, B and C this gives "A|B|C", and an empty adapter gives the empty
			// string; a row without the id yields a null view, and text then throws
			// NullPointerException.
			sb.append(i > 0 ? "|" : "").append(text(id == 0 ? row : row.findViewById(id)));
		}
		return sb.toString();
	}

	@Test
	public void pickingAServerReconnectsToItAndANetworkErrorShowsDisconnected() throws Exception {
		StubServer a = new StubServer(), b = new StubServer();
		a.start();
		b.start();
		// Entries are separated by ';'. The second entry is b's list with its first four
		// characters replaced by "b", so the page shows the rows asserted below as "stub|b".
		PreferenceHelper.putString(app, "hexin_server_setting", "server_list", a.serverList() + ";b" + b.serverList().substring(4));
		// Only onCreate runs on the built service; the page is opened after its manager has
		// connected.
		ServiceController<CommunicationService> service = Robolectric.buildService(CommunicationService.class).create();
		try {
			CommunicationManager cm = service.get().getHangqingManager();
			StubEnv.waitFor(cm::isConnectToServer);
			ChangeServer cs = open(2168, null);
			ListView list = cs.findViewById(R.id.server_list);
			TextView status = cs.findViewById(R.id.server_status);
			assertEquals("stub|b", rows(list, 0));
			// Row 1 is server b. The status reads 已连接：b only after the new connection is up, so
			// the wait checks both conditions together.
			list.performItemClick(null, 1, 1);
			StubEnv.waitFor(() -> cm.isConnectToServer() && "已连接：b".equals(text(status)));
			// The always-true predicate only proves b received some request within 2000 ms; await
			// returns null on timeout.
			assertNotNull(b.await(r -> true, 2000));
			assertEquals(1, list.getCheckedItemPosition());
			// The picked index is persisted; the default of -1 would show that it was never
			// written.
			assertEquals(1, PreferenceHelper.getInt(app, "_sp_sever_index_record", "sever_index", -1));
			// no network: the retry's check reports status 1
			shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
			// With no active network, retry leaves the status at 未连接.
			cs.findViewById(R.id.server_retry).performClick();
			StubEnv.waitFor(() -> "未连接".equals(text(status)));
		} finally {
			// Runs even when an assert fails, so the connection, the service and both server
			// sockets never stay open into the next test.
			StubEnv.close(service.get());
			service.destroy();
			a.stop();
			b.stop();
		}
	}

	@Test
	public void indicatorsMoveToTopAreRemovedAndKeepTheirOrder() {
		MyTechSetting ts = open(2169, null);
		ListView list = ts.findViewById(R.id.tech_setting_list);
		// A click on row 2 and then a long click on row 1 must leave the order RSI|KDJ|BOLL|WR.
		list.performItemClick(null, 2, 0);
		ts.onItemLongClick(list, null, 1, 0);
		assertEquals("RSI|KDJ|BOLL|WR", rows(list, R.id.tech_setting_name));
		// onBackground saves the order; the freshly opened page must show the same list, which
		// proves it was persisted and not just held in the view.
		ts.onBackground();
		MyTechSetting again = open(2169, null);
		assertEquals("RSI|KDJ|BOLL|WR", rows((ListView) again.findViewById(R.id.tech_setting_list), R.id.tech_setting_name));
	}

	@Test
	public void paramRowsMarkCurrentAndCheckedAndThePickBecomesCurrent() {
		// Stored param_id 1 makes row 1 the current row before anything is picked.
		PreferenceHelper.putInt(app, "param_setting", "param_id", 1);
		ParamSetting ps = open(2170, null);
		ListView list = ps.findViewById(R.id.param_setting_list);
		list.performItemClick(null, 3, 0);
		idle();
		// Both rows are rebuilt from the adapter after the pick: row 1 shows only the current mark
		// and row 3 only the checked mark, with the text 30秒.
		View current = list.getAdapter().getView(1, null, list), picked = list.getAdapter().getView(3, null, list);
		assertEquals(View.VISIBLE, current.findViewById(R.id.param_current).getVisibility());
		assertEquals(View.INVISIBLE, current.findViewById(R.id.param_checked).getVisibility());
		assertEquals(View.INVISIBLE, picked.findViewById(R.id.param_current).getVisibility());
		assertEquals(View.VISIBLE, picked.findViewById(R.id.param_checked).getVisibility());
		assertEquals("30秒", text(picked.findViewById(R.id.param_text)));
		// Only leaving the page writes the pick, so param_id changes from 1 to 3 here.
		ps.onBackground();
		assertEquals(3, PreferenceHelper.getInt(app, "param_setting", "param_id", -1));
	}

	@Test
	public void serverProductsOfTheAccountShowAfterTheLoadingDialogAndTheButtonsWork() throws Exception {
		StubHttp http = new StubHttp();
		// Points the page's product fetch at the local StubHttp port.
		PreferenceHelper.putString(app, "hexin_server_setting", "http_server", "http://127.0.0.1:" + http.getPort());
		try {
			MyServerProduct p = open(2171, null);
			LinearLayout products = p.findViewById(R.id.server_product_list);
			// Waits for two child views; child 1 must begin with the Level-2 entry and its 已开通
			// state.
			StubEnv.waitFor(() -> products.getChildCount() == 2);
			assertTrue(text(products.getChildAt(1)).startsWith("Level-2行情\n十档行情\n已开通"));
			// The latest dialog is the LoadingDialog shown during the fetch, and it is already
			// dismissed once the list is filled.
			Dialog loading = ShadowDialog.getLatestDialog();
			assertTrue(loading instanceof LoadingDialog);
			assertFalse(loading.isShowing());
			p.findViewById(R.id.server_product_info).performClick();
			AlertDialog info = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals(app.getString(R.string.server_product_about_text), shadowOf(info).getMessage());
			info.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			// Lets the button's queued work run before the dialog's state is read.
			idle();
			assertFalse(info.isShowing());
			p.findViewById(R.id.server_product_web).performClick();
			// The web button opens nothing itself: it sends frame request 2309, whose param value
			// is the page URL string resource.
			assertEquals(2309, opened.get(0).getFrameId());
			assertEquals(app.getString(R.string.server_product_page_url), opened.get(0).getParam().getValue());
		} finally {
			http.stop();
		}
	}

	@Test
	public void f10RowsShowTitlesAndNameValuesUnderTheStockName() throws Exception {
		F10List f = open(F10List.PAGE_ID, new StockInfo("浦发银行", "600000"));
		// entries stays null until the reply is parsed, so this wait marks the point where the
		// list can be read.
		StubEnv.waitFor(() -> f.entries != null);
		assertEquals("浦发银行", text(f.findViewById(R.id.f10_stock_name)));
		ListView list = f.findViewById(R.id.f10_list);
		assertEquals("公司概况", text(list.getAdapter().getView(0, null, list)));
		View total = list.getAdapter().getView(1, null, list), address = list.getAdapter().getView(2, null, list);
		assertEquals("总股本", text(total.findViewById(R.id.f10_card_content_name)));
		// A value row shows the name and the value, with the value prefixed by '：'.
		assertEquals("：293.52亿", text(total.findViewById(R.id.f10_card_content_value)));
		assertEquals("：--", text(address.findViewById(R.id.f10_card_content_value)));
		// Row 0 is a title and is disabled, row 1 with the value 293.52亿 is enabled, and row 2,
		// whose value is missing and shows ：--, is disabled, so only rows with a value can be
		// tapped.
		assertFalse(list.getAdapter().isEnabled(0));
		assertTrue(list.getAdapter().isEnabled(1));
		assertFalse(list.getAdapter().isEnabled(2));
	}

	@Test
	public void futuresShowGroupHeadersColouredEntriesAndATapOpensTheChartOfItsCode() throws Exception {
		OuterFuturesListView v = open(OuterFuturesListView.PAGE_ID, null);
		// Waits until all five children have been added: child 0 is the header 外盘 and child 1 is
		// the CL entry.
		StubEnv.waitFor(() -> v.getChildCount() == 5);
		assertEquals("外盘", text(v.getChildAt(0)));
		View cl = v.getChildAt(1);
		assertEquals("原油", text(cl.findViewById(R.id.futures_title)));
		// Colours are compared as exact ARGB ints, so a changed colour resource fails these
		// checks.
		assertEquals(0xff3366cc, ((TextView) cl.findViewById(R.id.futures_subtitle)).getCurrentTextColor());
		assertEquals("1.5", text(cl.findViewById(R.id.futures_value)));
		assertEquals(0xffd84040, ((ColorDrawable) cl.getBackground()).getColor());
		cl.performClick();
		// Tapping the entry requests frame 2205; the chart then asks the server for
		// CurveCtrl.PAGE_ID with CL in control 4, and the 15000 ms wait covers its start.
		assertEquals(2205, Hexin.frameManager.getRequestedFrame());
		assertNotNull(env.server.await(r -> r.pageId == CurveCtrl.PAGE_ID && "CL".equals(r.ctrl(4)), 15000));
		((CurveCtrl) Hexin.frameManager.getCurrentFrame().getView()).onRemove();
	}

	@Test
	public void salesAreaOpensItsBranchesAndTheBranchPickIsKept() throws Exception {
		ChooseSaleArea area = open(ChooseSaleArea.PAGE_ID, null);
		ListView areas = area.findViewById(R.id.sale_list);
		StubEnv.waitFor(() -> areas.getCount() == 2);
		assertEquals("华东区|华南区", rows(areas, R.id.sales_name));
		areas.performItemClick(null, 0, 0);
		// Picking an area only sends a request for ChooseSaleYYB; its param value is passed to
		// open by hand, as the frame manager would pass it.
		assertEquals(ChooseSaleYYB.PAGE_ID, opened.get(0).getFrameId());
		ChooseSaleYYB yyb = open(ChooseSaleYYB.PAGE_ID, opened.get(0).getParam().getValue());
		ListView branches = yyb.findViewById(R.id.sale_list);
		StubEnv.waitFor(() -> branches.getCount() == 2);
		// Branch rows are built as SalesItem views.
		assertTrue(branches.getAdapter().getView(1, null, branches) instanceof SalesItem);
		assertEquals("上海营业部|杭州营业部", rows(branches, R.id.sales_name));
		branches.performItemClick(null, 1, 1);
		// Picking branch 1 stores its code 0102 under sale_yyb/code.
		assertEquals("0102", PreferenceHelper.getString(app, "sale_yyb", "code"));
	}

	@Test
	public void noticeOrdersAndAccountsOfTheStockAndAccountShow() throws Exception {
		CompanyNoticeList n = open(CompanyNoticeList.PAGE_ID, new StockInfo("浦发银行", "600000"));
		TextView notice = n.findViewById(R.id.notice_text);
		StubEnv.waitFor(() -> notice.getText().length() > 0);
		// Each notice takes one line, and the last line also ends in a newline.
		assertEquals("2024-03-01 年度报告\n2024-04-20 分红公告\n", text(notice));

		OrderList o = open(OrderList.PAGE_ID, null);
		ListView orders = o.findViewById(R.id.order_list);
		StubEnv.waitFor(() -> orders.getCount() == 2);
		assertEquals("A001|A002", rows(orders, 0));
		orders.performItemClick(null, 1, 1);
		// A click on an order row leaves that row checked.
		assertEquals(1, orders.getCheckedItemPosition());

		AccountQuerry q = open(AccountQuerry.PAGE_ID, null);
		ListView accounts = q.findViewById(R.id.account_list);
		StubEnv.waitFor(() -> accounts.getCount() == 3);
		assertEquals("资金账户 10001|沪A股东 A123456|深A股东 0012345", rows(accounts, 0));
		// Account row 1 is enabled and row 2 is disabled.
		assertTrue(accounts.getAdapter().isEnabled(1));
		assertFalse(accounts.getAdapter().isEnabled(2));
	}

	@Test
	public void selectInvestAsksAGuestToTradeAndEveryCloseSendsTheEvent() {
		MyTradeCapitalSelectInvest s = open(2172, null);
		TextView title = s.findViewById(R.id.select_invest_title);
		// No session_key is stored in setUp, so the page opens in guest mode with the hint title
		// and an alert.
		assertEquals(app.getString(R.string.select_invest_hint), text(title));
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		// The positive button sends two requests in order, 2602 and then 2252; the negative button
		// also ends with 2252, as the last test shows.
		assertEquals(2, opened.size());
		assertEquals(2602, opened.get(0).getFrameId());
		assertEquals(2252, opened.get(1).getFrameId());
	}

	@Test
	public void webPageLoadShowsTheWaitDialogUntilFinishedOrCancelled() {
		Hexin hexin = Robolectric.buildActivity(Hexin.class).setup().get();
		idle();
		// The client is built with null; its dialog is read back through ShadowDialog.
		WaitDialogWebClient client = new WaitDialogWebClient(null);
		WebView web = new WebView(hexin);
		client.onPageStarted(web, "http://127.0.0.1/", null);
		ProgressDialog d = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		assertEquals(app.getString(R.string.web_wait_title), shadowOf(d).getTitle());
		assertEquals(app.getString(R.string.wait_message), shadowOf(d).getMessage());
		// The dialog's cancel listener is the client itself, so cancelling the dialog reaches
		// client.onCancel.
		assertSame(client, shadowOf(d).getOnCancelListener());
		client.onPageFinished(web, "http://127.0.0.1/");
		assertFalse(d.isShowing());
		client.onPageStarted(web, "http://127.0.0.1/", null);
		// A second start builds a new dialog, so it is read again as the latest rather than
		// reusing d.
		ProgressDialog again = (ProgressDialog) ShadowDialog.getLatestDialog();
		client.onCancel(again);
		assertFalse(again.isShowing());
	}

	// rules: a failed product fetch, down mode and missing values, a guest's cancel, a logged-in user
	@Test
	public void failedFetchDownModeMissingValuesAndCancelFollowTheirRules() throws Exception {
		// Port 0 binds a free port, and closing it leaves that port with nothing listening, so the
		// fetch fails.
		ServerSocket closed = new ServerSocket(0);
		PreferenceHelper.putString(app, "hexin_server_setting", "http_server", "http://127.0.0.1:" + closed.getLocalPort());
		closed.close();
		MyServerProduct p = open(2171, null);
		// The failure shows the 请求超时 toast, the loading dialog is dismissed and no product views
		// are added.
		StubEnv.waitFor(() -> "请求超时".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(0, ((LinearLayout) p.findViewById(R.id.server_product_list)).getChildCount());

		// In down mode CL shows -0.2 on another background, and child 2 shows -- for its missing
		// subtitle.
		OuterFuturesListView v = open(OuterFuturesListView.PAGE_ID, "down");
		StubEnv.waitFor(() -> v.getChildCount() == 5);
		View cl = v.getChildAt(1);
		assertEquals("-0.2", text(cl.findViewById(R.id.futures_value)));
		assertEquals(0xff40a040, ((ColorDrawable) cl.getBackground()).getColor());
		assertEquals("--", text(v.getChildAt(2).findViewById(R.id.futures_subtitle)));
		// up mode: the pair without an up value shows the placeholder on the flat colour
		v.parseRuntimeParam(new RequestParam(0, null));
		// A null param value switches back to up mode; running the refresh task directly rebuilds
		// the rows, and idle applies the queued update.
		new FuturesListRefreshTask(v).run();
		idle();
		assertEquals("--", text(v.getChildAt(4).findViewById(R.id.futures_value)));
		assertEquals(0xff909090, ((ColorDrawable) v.getChildAt(4).getBackground()).getColor());

		MyTradeCapitalSelectInvest s = open(2172, null);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		// As a guest, the negative button still makes 2252 the latest request.
		assertEquals(2252, opened.get(opened.size() - 1).getFrameId());
		int shown = ShadowDialog.getShownDialogs().size();
		PreferenceHelper.putString(app, "user_info", "session_key", "k1");
		// With session_key k1 stored, onForeground switches to the normal title and shows no new
		// dialog, checked by the unchanged count of shown dialogs.
		s.onForeground();
		idle();
		assertEquals(app.getString(R.string.select_invest_title), text(s.findViewById(R.id.select_invest_title)));
		assertEquals(shown, ShadowDialog.getShownDialogs().size());
	}
}
