/*
 * Each test gets a fresh StubEnv, an HTTP server and an activity. Preferences point http_server at
 * the local port and save account 10001, and Hexin.frameManager is replaced by a PageController
 * that records every request in opened instead of navigating. Tests build the home page through
 * home(), act on its views, and assert on the newest recorded request or on view state. tearDown
 * resets frameManager and releases PushService so that static state does not carry into the next
 * test.
 */
package com.evtanix.android.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.plat.android.CommunicationService;
import com.evtanix.plat.android.Hexin;
import com.evtanix.plat.android.LegacyServiceIntentShadow;
import com.evtanix.plat.android.R;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.FirstPageAnswers;
import stubs.StubData;
import stubs.StubHttp;
import unnamed.CommunicationManager;
import unnamed.NavigationRequest;
import unnamed.PageController;
import unnamed.PreferenceHelper;
import unnamed.PushService;
import unnamed.RequestBase;
import unnamed.RequestPacket;
import unnamed.StubEnv;

// The home page (FirstPageQueue with FirstPage), its bars and fund lists, and JHLCkh account opening,
// from the inflated page through the stand-in servers to what the views show.
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LegacyServiceIntentShadow.class)
public class FirstPageTest {

	private StubEnv env;
	private StubHttp http;
	private Activity activity;
	/**
	 * The requests the page tried to open, oldest first; last() reads the newest.
	 */
	private final List<RequestBase> opened = new ArrayList<RequestBase>();

	@Before
	public void setUp() throws Exception {
		env = new StubEnv().start();
		FirstPageAnswers.register();
		http = new StubHttp();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// With http_server on the local port, the page's HTTP fetches, such as the ad, reach this
		// test's server.
		PreferenceHelper.putString(activity, "hexin_server_setting", "http_server", "http://127.0.0.1:" + http.getPort());
		PreferenceHelper.putString(activity, "user_info", "account", "10001");
		// frameManager is static, so this replacement stays in place for every later test unless
		// tearDown resets it.
		Hexin.frameManager = new PageController(null, null) {
			@Override
			public void handleRequest(RequestBase request) {
				opened.add(request);
			}
		};
	}

	@After
	public void tearDown() {
		Hexin.frameManager = null;
		// Releasing PushService after each test keeps what it holds from reaching the next test.
		PushService.release();
		http.stop();
		env.stop();
	}

	private void flag(String key, int value) {
		// Flags are ints in the hexin_config file and must be written before home(), because the
		// page picks them up as it is built.
		PreferenceHelper.putInt(activity, "hexin_config", key, value);
	}

	// inflates page_first as PageController does and brings it to the foreground
	private FirstPage home() throws InterruptedException {
		// page_first must inflate to a FirstPageQueue, and the grid page is child 0 of the queue's
		// workspace.
		FirstPageQueue queue = (FirstPageQueue) LayoutInflater.from(activity).inflate(R.layout.page_first, null);
		activity.setContentView(queue);
		queue.onPageFinishInflate();
		queue.onForeground();
		return (FirstPage) FirstPageQueue.getWorkspace(queue).getChildAt(0);
	}

	private RequestPacket last() {
		return (RequestPacket) opened.get(opened.size() - 1);
	}

	private static String param(RequestBase r) {
		// String.valueOf turns a null value into "null" instead of throwing, so comparisons still
		// work.
		return String.valueOf(r.getParam().getValue());
	}

	@Test
	public void homeGridShowsTheCellsOfTheFlagsAndATapOpensItsFrame() throws Exception {
		FirstPage page = home();
		GridView grid = page.findViewById(R.id.gridview);
		// With no flags set the grid has 17 cells; index 16 is the investor protection cell.
		assertEquals(17, grid.getAdapter().getCount());
		assertEquals("投资者保护", ((TextView) grid.getAdapter().getView(16, null, grid).findViewById(R.id.tv)).getText().toString());
		// Cell 0 opens frame 2300 with type 19 and a URL in the form UrlUtil.buildUrl produces,
		// carrying the saved account; the URL is the assertion message, so a failure shows it.
		page.onItemClick(grid, null, 0, 0);
		assertEquals(2300, last().getFrameId());
		assertEquals(19, last().getParam().getType());
		assertTrue(param(last()), param(last()).startsWith("http://portal.example/mobile/index.php?platform=gphone&account=10001"));
		page.onItemClick(grid, null, 4, 0);
		assertEquals(2202, last().getFrameId());

		// With no account saved, the same cell yields a NavigationRequest with a false flag
		// instead of frame 2300.
		PreferenceHelper.putString(activity, "user_info", "account", null);
		page.onItemClick(grid, null, 0, 0);
		assertTrue(last() instanceof NavigationRequest);
		assertFalse(last().getFlag());
	}

	@Test
	public void configuredLayoutOrdersTheCellsByTheKeyList() throws Exception {
		// With the layout flag, the names follow the configured key list rather than the default
		// order, so cell 3 now opens frame 2202, which cell 4 opens in the default layout.
		flag("firstpage_layout", 10000);
		flag("lianxun_zixun", 1);
		flag("is_investor_protect", 1);
		FirstPage page = home();
		assertEquals("[我的自选, 委托交易, 我的持仓, 大盘走势, 实时资讯, 消息中心, 系统设置]", FirstPage.getNames(page).toString());
		page.onItemClick(page.findViewById(R.id.gridview), null, 3, 0);
		assertEquals(2202, last().getFrameId());
	}

	@Test
	public void adBannerShowsTheNewestAdOpensItAndStaysClosed() throws Exception {
		flag("is_show_firstpage_ad", 10000);
		FirstPage page = home();
		ImageView ad = page.findViewById(R.id.adImage);
		// The image loads asynchronously; a BitmapDrawable means the download has finished.
		StubEnv.waitFor(() -> ad.getDrawable() instanceof BitmapDrawable);
		ad.performClick();
		// The click opens frame 2309 with the ad's target URL as its param.
		assertEquals(2309, last().getFrameId());
		assertEquals("http://portal.example/activity/2", param(last()));

		// state 2 (same id) keeps the ad; a newer one is fetched only after 30 min
		Map<String, String> newer = new LinkedHashMap<String, String>(StubData.rows("firstpage_ads").get(1));
		// A request that finds the same ad id keeps the ad on show, so the click still opens ad 2.
		FirstPage.triggerRequest(page);
		ad.performClick();
		assertEquals("http://portal.example/activity/2", param(last()));
		newer.put("id", "4");
		newer.put("locationurl", "http://portal.example/activity/4");
		StubData.rows("firstpage_ads").add(newer);
		try {
			// triggerFetch loads the new list, but the shown ad changes only on the next
			// triggerRequest, so the click after 300 ms still opens ad 2.
			FirstPage.triggerFetch(page);
			Thread.sleep(300);
			ad.performClick();
			assertEquals("http://portal.example/activity/2", param(last()));
			FirstPage.triggerRequest(page);
			ad.performClick();
			assertEquals("http://portal.example/activity/4", param(last()));
		} finally {
			// finally removes the added row even when an assertion fails, because StubData rows
			// outlive this test.
			StubData.rows("firstpage_ads").remove(newer);
		}

		// Closing hides the image and writes false to fistpagead_verify, so a newly built home
		// page starts with the ad GONE.
		page.findViewById(R.id.adClose).performClick();
		assertEquals(View.GONE, ad.getVisibility());
		assertFalse(PreferenceHelper.getBoolean(activity, "Is_show_fistpagelogo", "fistpagead_verify", true));
		assertEquals(View.GONE, home().findViewById(R.id.adImage).getVisibility());
	}

	@Test
	public void adIsHiddenWhenTheOpInfoServerDoesNotAnswer() throws Exception {
		flag("is_show_firstpage_ad", 10000);
		// With the HTTP server stopped before the page is built, the ad fetch fails and the whole
		// ad block goes GONE.
		http.stop();
		FirstPage page = home();
		StubEnv.waitFor(() -> page.findViewById(R.id.ad_view_block).getVisibility() == View.GONE);
		assertEquals(View.GONE, page.findViewById(R.id.adImage).getVisibility());
	}

	@Test
	public void newPushSwapsTheMessageCentreIcon() throws Exception {
		FirstPage page = home();
		// The message centre icon is at index 13; slot 15 is checked alongside it and must not
		// change.
		int centre = FirstPage.getIconIds(page).indexOf(2130837987);
		assertEquals(13, centre);
		Object partner = FirstPage.getIconBitmaps(page)[15];
		// The bitmap of the other icon resource, compared by identity with what the page puts into
		// slot 13.
		Object fresh = ((BitmapDrawable) activity.getResources().getDrawable(2130837988)).getBitmap();
		// True under the account key marks a new push; onForeground reads it again and swaps only
		// the message centre slot.
		activity.getSharedPreferences("push_setting.dat", Context.MODE_PRIVATE).edit().putBoolean("10001", true).commit();
		page.onForeground();
		assertSame(fresh, FirstPage.getIconBitmaps(page)[centre]);
		assertSame(partner, FirstPage.getIconBitmaps(page)[15]);

		// With the flag false, isPushEnabled is false, and notifyPushUpdate leaves the swapped
		// icon as it is.
		activity.getSharedPreferences("push_setting.dat", Context.MODE_PRIVATE).edit().putBoolean("10001", false).commit();
		page.onForeground();
		assertFalse(FirstPage.isPushEnabled(page));
		page.notifyPushUpdate();
		assertSame(fresh, FirstPage.getIconBitmaps(page)[centre]);

		// a removed page leaves the cached icons whole for the next page
		page.onRemove();
		assertFalse(FirstPage.getIconBitmaps(home())[0].isRecycled());
		// a layout without the message-centre tile keeps its icons on a push
		flag("firstpage_layout", 1);
		FirstPage bare = home();
		Object first = FirstPage.getIconBitmaps(bare)[0];
		bare.notifyPushUpdate();
		assertSame(first, FirstPage.getIconBitmaps(bare)[0]);
	}

	@Test
	public void defaultQuoteServerUsesTheSavedIndexAndReconnects() throws Exception {
		CommunicationManager manager = CommunicationService.getInstance().getHangqingManager();
		int port = env.server.getPort();
		// Both entries use the same local port and differ only by name, so the name shows which
		// index was picked.
		PreferenceHelper.putString(activity, "hexin_server_setting", "server_list",
				"stub0,127.0.0.1," + port + ",4;stub1,127.0.0.1," + port + ",4");
		// init reads the server list from preferences, so it must run after the list is written.
		manager.getConnector().init(CommunicationService.getInstance());
		// Saved index 1 selects the second entry, stub1.
		PreferenceHelper.putInt(activity, "_sp_sever_index_record", "sever_index", 1);
		flag("is_mrfwq", 10000);
		FirstPage page = home();
		assertEquals("stub1", FirstPage.getCurrentServer(page).getName());
		// The connect is asynchronous, so the test waits on isConnectToServer before checking the
		// address.
		StubEnv.waitFor(manager::isConnectToServer);
		assertEquals("stub1", manager.getServerAddress().getName());

		List<Integer> status = new ArrayList<Integer>();
		// status::add records every code the manager reports, in order.
		manager.registerStatusListener(status::add);
		// An error on the page's connect callback reports status 1, which StatusChangeListener
		// lists as disconnected.
		new unnamed.FirstPageConnectCallback(page).onError();
		assertTrue(status.contains(1));
	}

	@Test
	public void partnerCellsLaunchTheAppOrFetchItsPackageOrOpenTheWebPage() throws Exception {
		flag("kaihu_in_firstpage", 10000);
		flag("kaihu_yintai_in_firstpage", 10000);
		FirstPage page = home();
		GridView grid = page.findViewById(R.id.gridview);
		int count = grid.getAdapter().getCount();

		// count - 2 is the first partner cell; with its app absent, tapping it downloads the
		// package.
		page.onItemClick(grid, null, count - 2, 0);
		// the download runs off the UI thread, which only then installs
		assertNull(shadowOf(activity).getNextStartedActivity());
		StubEnv.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent install = shadowOf(activity).getNextStartedActivity();
		// The install intent has the package-archive MIME type and points at partner_kaihu.apk in
		// the files dir, which must not be empty.
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(activity.getFilesDir(), "partner_kaihu.apk");
		assertEquals(apk.getPath(), install.getData().getPath());
		assertTrue(apk.length() > 0);

		// The last cell starts an activity whose data is the partner's web address.
		page.onItemClick(grid, null, count - 1, 0);
		assertEquals("http://kaihu.example/", shadowOf(activity).getNextStartedActivity().getDataString());

		// With the HTTP server gone, the download fails, a toast is shown and no install starts.
		http.stop();
		page.onItemClick(grid, null, count - 2, 0);
		StubEnv.waitFor(() -> "请求不到数据请检测网络!".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(activity).getNextStartedActivity());

		// Once the package is installed, the same cell launches its main activity instead of
		// downloading.
		PackageInfo app = new PackageInfo();
		app.packageName = "com.example.kaihu";
		shadowOf(activity.getPackageManager()).installPackage(app);
		page.onItemClick(grid, null, count - 2, 0);
		assertEquals("com.example.kaihu.MainActivity", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void pagerShowsTheFinanceWebPageAndTheBarsFollowThePageAndTheLoginState() throws Exception {
		// This style flag adds the finance web page to the pager and a nav bar whose title follows
		// the login state.
		flag("is_ctzq_style", 10000);
		FirstPage page = home();
		// The page sits in the workspace, which sits in the queue, so the queue is the page's
		// grandparent.
		FirstPageQueue queue = (FirstPageQueue) page.getParent().getParent();
		MultiPageQueueNaviBar navi = queue.findViewById(R.id.firstpage_navi);
		StubEnv.waitFor(() -> navi.getChildAt(0) instanceof FirstPageNaviBar);
		FirstPageNaviBar bar = (FirstPageNaviBar) navi.getChildAt(0);
		// Before login, the title combines the account and a not-logged-in mark.
		StubEnv.waitFor(() -> "10001 未登录".equals(FirstPageNaviBar.getTitleView(bar).getText().toString()));
		// A saved session key counts as logged in once the queue is brought to the foreground
		// again.
		PreferenceHelper.putString(activity, "user_info", "session_key", "k1");
		queue.onForeground();
		StubEnv.waitFor(() -> "首页（已登录）".equals(FirstPageNaviBar.getTitleView(bar).getText().toString()));

		assertEquals(View.VISIBLE, page.findViewById(R.id.firstpage_finacial_right).getVisibility());
		// Tapping the cell with that icon id moves the workspace to the web view, and the nav bar
		// is rebuilt with a single child.
		page.onItemClick(page.findViewById(R.id.gridview), null, FirstPage.getIconIds(page).indexOf(2130837759), 0);
		assertSame(FirstPageQueue.getWebView(queue), FirstPageQueue.getWorkspace(queue).getCurrentView());
		StubEnv.waitFor(() -> navi.findViewById(R.id.title_text) != null);
		assertEquals(1, navi.getChildCount());
	}

	@Test
	public void adBannerOpensItsPageInTheWebPageWithTheWaitDialogWhileItLoads() throws Exception {
		flag("is_show_firstpage_ad", 10000);
		// A full Hexin activity is built so that the click goes through its frame manager and
		// lands in an ADWebView frame.
		Hexin hexin = Robolectric.buildActivity(Hexin.class).setup().get();
		StubEnv.waitFor(() -> hexin.findViewById(R.id.adImage) != null
				&& ((ImageView) hexin.findViewById(R.id.adImage)).getDrawable() instanceof BitmapDrawable);
		hexin.findViewById(R.id.adImage).performClick();
		ADWebView web = (ADWebView) Hexin.frameManager.getCurrentFrame().getView();
		String url = shadowOf(web).getLastLoadedUrl();
		// The page is loaded through the configured http_server, so the URL carries the local
		// port.
		assertEquals("http://127.0.0.1:" + http.getPort() + "/activity/2", url);
		// The client's callbacks are called directly: onPageStarted shows the wait dialog and
		// onPageFinished dismisses it.
		shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		shadowOf(web).getWebViewClient().onPageFinished(web, url);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void fundListsHaveHeaderRowsAndOpenTheFundOfARow() throws Exception {
		// launch is given opened, and the row clicks below arrive in it as requests for frame
		// 2062.
		StubEnv.launch(opened);
		// Both exchange-fund frames share the same list behaviour; only the fund code of row 2
		// differs.
		for (int frame : new int[] { 2675, 2674 }) {
			View page = StubEnv.open(frame, null);
			ListView list = page.findViewById(R.id.fund_list);
			ListAdapter adapter = list.getAdapter();
			assertEquals(5, adapter.getCount());
			// Row 0 is a header that is disabled and tagged "0", so rows 1 to 4 are funds.
			assertFalse(adapter.isEnabled(0));
			assertTrue(adapter.isEnabled(1));
			assertEquals("0", adapter.getView(0, null, list).getTag());
			// Clicking row 2 opens frame 2062 with that row's fund code as the param.
			list.performItemClick(null, 2, 2);
			assertEquals(2062, last().getFrameId());
			assertEquals(frame == 2675 ? "511880" : "510300", param(last()));
		}
	}
}
