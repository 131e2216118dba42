/*
 * The tests change fund_products and personal_info through the servers, so setUp snapshots both
 * tables into SAVED on the first run and restores deep copies before every test; each test then
 * starts from the same rows whatever the order. Each test also gets a fresh StubEnv, HTTP server
 * and activity with account 10001. open() inflates a layout and runs the page lifecycle, and
 * results are read from the views after waiting, because replies arrive asynchronously.
 */
package com.evtanix.android.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.plat.android.R;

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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.FundAnswers;
import stubs.StubData;
import stubs.StubHttp;
import stubs.StubRequest;
import unnamed.PageLifecycle;
import unnamed.PreferenceHelper;
import unnamed.RequestParam;
import unnamed.StubEnv;

// Fund pages and the partner home, personal centre and personal info pages, from the inflated page
// through the stand-in servers to what the views show. (The exchange-fund list is in FirstPageTest.)
@RunWith(RobolectricTestRunner.class)
public class FundPagesTest {

	private static final String[] TABLES = { "fund_products", "personal_info" };
	/**
	 * Static so that the first snapshot survives across test instances, since JUnit creates a new
	 * instance for every test.
	 */
	private static final Map<String, List<Map<String, String>>> SAVED = new LinkedHashMap<String, List<Map<String, String>>>();

	private StubEnv env;
	private StubHttp http;
	private Activity activity;

	@Before
	public void setUp() throws Exception {
		FundAnswers.register();
		for (String t : TABLES) {
			// Only the first setUp takes the snapshot, before any test has changed the table.
			if (!SAVED.containsKey(t)) {
				SAVED.put(t, copy(StubData.rows(t)));
			}
			// clear then addAll keeps the same list object that StubData hands out and replaces
			// only its rows.
			StubData.rows(t).clear();
			// Copying again means a test's edits never reach the snapshot.
			StubData.rows(t).addAll(copy(SAVED.get(t)));
		}
		env = new StubEnv().start();
		http = new StubHttp();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		PreferenceHelper.putString(activity, "hexin_server_setting", "http_server", "http://127.0.0.1:" + http.getPort());
		account("10001");
	}

	@After
	public void tearDown() {
		http.stop();
		env.stop();
	}

	/**
	 * Each row map is copied, not just the list, so editing a row in one test leaves the snapshot
	 * intact.
	 */
	private static List<Map<String, String>> copy(List<Map<String, String>> rows) {
		List<Map<String, String>> out = new ArrayList<Map<String, String>>();
		for (Map<String, String> row : rows) {
			out.add(new LinkedHashMap<String, String>(row));
		}
		return out;
	}

	private void account(String id) {
		PreferenceHelper.putString(activity, "user_info", "account", id);
	}

	// inflates the page and drives it as PageController does
	private <T extends View> T open(int layout, Object param) {
		View page = LayoutInflater.from(activity).inflate(layout, null);
		activity.setContentView(page);
		PageLifecycle p = (PageLifecycle) page;
		p.onPageFinishInflate();
		// A null param stays null; anything else is wrapped as a RequestParam of type 5, which is
		// how CNJJjjsg's mode arrives.
		p.parseRuntimeParam(param == null ? null : new RequestParam(5, param));
		p.request();
		p.onForeground();
		// Unchecked cast: the caller's type must match the root view of the layout.
		return (T) page;
	}

	private static String text(View page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	private static void type(View page, int id, String value) {
		((EditText) page.findViewById(id)).setText(value);
	}

	private static ListAdapter list(View page, int id) {
		return ((ListView) page.findViewById(id)).getAdapter();
	}

	private static void waitToast(String text) throws InterruptedException {
		// Only the latest toast is compared, so a test resets ShadowToast before it waits on the
		// same text again.
		StubEnv.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void subscriptionPicksAFundSubmitsAndClearsTheForm() throws Exception {
		CNJJjjsg page = open(R.layout.page_cnjj_jjsg, null);
		ListView funds = page.findViewById(R.id.cnjj_list);
		// Waits for the three-fund list, then clicks row 2 so that the form fills with that fund's
		// fields.
		StubEnv.waitFor(() -> funds.getAdapter().getCount() == 3);
		funds.performItemClick(null, 2, 2);
		assertEquals("开放式基金一", text(page, R.id.cnjj_name));
		assertEquals("1.20%", text(page, R.id.cnjj_rate));
		assertEquals("7", text(page, R.id.cnjj_term));
		type(page, R.id.cnjj_amount, "200");
		page.findViewById(R.id.cnjj_confirm).performClick();
		// 500 shares held plus 200 subscribed gives the 700 in the result; afterwards every form
		// field is empty.
		StubEnv.waitFor(() -> text(page, R.id.cnjj_result).equals("已申购 开放式基金一 200 份，现有 700 份"));
		assertEquals("", text(page, R.id.cnjj_name) + text(page, R.id.cnjj_amount) + text(page, R.id.cnjj_rate) + text(page, R.id.cnjj_term));
		// The recorded 20603 request carries the typed amount in CTRL_AMOUNT.
		assertEquals("200", env.server.await(r -> r.pageId == 20603, 1000).ctrl(CNJJjjsg.CTRL_AMOUNT));
	}

	@Test
	public void redemptionModeRelabelsAndUsesPages20604And20605() throws Exception {
		// The redeem mode is passed as the runtime param, which switches the labels and the pages
		// used.
		CNJJjjsg page = open(R.layout.page_cnjj_jjsg, CNJJjjsg.MODE_REDEEM);
		assertEquals(activity.getString(R.string.cnjj_redeem_title), text(page, R.id.cnjj_title));
		assertEquals(activity.getString(R.string.cnjj_redeem_confirm), text(page, R.id.cnjj_confirm));
		assertEquals(activity.getString(R.string.cnjj_redeem_rate_hint), ((EditText) page.findViewById(R.id.cnjj_rate)).getHint().toString());
		assertEquals(activity.getString(R.string.cnjj_redeem_note), text(page, R.id.cnjj_note));
		// only the funds held are listed
		StubEnv.waitFor(() -> list(page, R.id.cnjj_list).getCount() == 2);
		((ListView) page.findViewById(R.id.cnjj_list)).performItemClick(null, 0, 0);
		// 1000 shares held minus 400 redeemed leaves the 600 shown in the result.
		type(page, R.id.cnjj_amount, "400");
		page.findViewById(R.id.cnjj_confirm).performClick();
		StubEnv.waitFor(() -> text(page, R.id.cnjj_result).equals("已赎回 指数基金一 400 份，现有 600 份"));
		// The 20605 request carries the fund name in CTRL_NAME.
		assertEquals("指数基金一", env.server.await(r -> r.pageId == 20605, 1000).ctrl(CNJJjjsg.CTRL_NAME));
	}

	@Test
	public void conversionTablePicksFromAndToAndConvertsByNav() throws Exception {
		CNJJjjzh page = open(R.layout.page_cnjj_jjzh, null);
		// Waits on the table model, which receives three rows from the query.
		StubEnv.waitFor(() -> page.simpleListAdapter.getModel().getRowCount() == 3);
		assertEquals("持有份额", page.header.getCell(2).getText().toString());
		// The first click picks the source fund from row 0 and the second picks the target fund
		// from row 1.
		page.listview.performItemClick(null, 0, 0);
		page.listview.performItemClick(null, 1, 1);
		assertEquals("510050 指数基金一 1000 510300 指数基金二", text(page, R.id.cnjj_from_code) + " " + text(page, R.id.cnjj_from_name)
				+ " " + text(page, R.id.cnjj_from_shares) + " " + text(page, R.id.cnjj_to_code) + " " + text(page, R.id.cnjj_to_name));
		type(page, R.id.cnjj_shares, "100");
		page.findViewById(R.id.cnjj_confirm).performClick();
		// The 100 shares convert into 65.79 of the target fund, and the source holding then drops
		// from 1000 to 900.
		StubEnv.waitFor(() -> text(page, R.id.cnjj_result).equals("已转换 指数基金一 100 份为 指数基金二 65.79 份"));
		assertEquals("", text(page, R.id.cnjj_from_code) + text(page, R.id.cnjj_to_code) + text(page, R.id.cnjj_shares));
		// the table is queried again with the new shares
		StubEnv.waitFor(() -> "900".equals(page.simpleListAdapter.getModel().getCellValues()[0][2]));
		assertEquals("65.79", page.simpleListAdapter.getModel().getCellValues()[1][2]);
	}

	@Test
	public void moneyFundRedemptionClearsAndQueries2679And20404Again() throws Exception {
		hbJJjjsh page = open(R.layout.page_hbjj_jjsh, null);
		// A filled code means the first query has answered and filled the code, name and price.
		StubEnv.waitFor(() -> text(page, R.id.hbjj_code).equals("519888"));
		assertEquals("货币基金一 1.000", text(page, R.id.hbjj_name) + " " + text(page, R.id.hbjj_price));
		type(page, R.id.hbjj_count, "5000");
		page.findViewById(R.id.hbjj_confirm).performClick();
		// 20000 shares held minus 5000 redeemed leaves the 15000 shown.
		StubEnv.waitFor(() -> text(page, R.id.hbjj_result).equals("已赎回 货币基金一 5000 份，现有 15000 份"));
		assertEquals("", text(page, R.id.hbjj_count));
		// Waits again for the re-query after the form has been cleared.
		StubEnv.waitFor(() -> text(page, R.id.hbjj_code).equals("519888"));
		List<StubRequest> queries = new ArrayList<StubRequest>();
		for (StubRequest r : env.server.received()) {
			if (r.pageId == 20404) {
				queries.add(r);
			}
		}
		// Exactly two 20404 requests: the first load and the re-query after the redemption.
		assertEquals(2, queries.size());
		// The re-query uses the page's own session id as instanceId and an empty body.
		assertEquals(hbJJjjsh.getSessionId(page), queries.get(1).instanceId);
		assertEquals("", queries.get(1).body);
	}

	@Test
	public void partnerEntryShowsBadgesAndFetchesTheIcon() throws Exception {
		FirstPageChangCheng page = open(R.layout.page_changcheng_first, null);
		// Account 10001 has unread items only, so the unread badge shows 3 and the pending badge
		// stays GONE.
		StubEnv.waitFor(() -> page.findViewById(R.id.changcheng_unread).getVisibility() == View.VISIBLE);
		assertEquals("3", text(page, R.id.changcheng_unread));
		assertEquals(View.GONE, page.findViewById(R.id.changcheng_pending).getVisibility());
		assertEquals("合作方资讯", text(page, R.id.changcheng_title));
		// The icon is fetched on its own, so the test waits for its bitmap.
		StubEnv.waitFor(() -> FirstPageChangCheng.getIconView(page).getDrawable() instanceof BitmapDrawable);

		// pending only: the pending badge shows and the unread one hides
		account("10002");
		// Changing the account and calling request reloads the badges without opening the page
		// again.
		page.request();
		StubEnv.waitFor(() -> page.findViewById(R.id.changcheng_pending).getVisibility() == View.VISIBLE);
		assertEquals("2", text(page, R.id.changcheng_pending));
		assertEquals(View.GONE, page.findViewById(R.id.changcheng_unread).getVisibility());
	}

	@Test
	public void personalCentreListsTheThreeRowTypes() throws Exception {
		PersonalCenterChangCheng page = open(R.layout.page_changcheng_center, null);
		ListView rows = page.findViewById(R.id.center_list);
		// Four rows: a disabled summary row, a named row and shareholder account rows, each type
		// with its own view ids.
		StubEnv.waitFor(() -> rows.getAdapter().getCount() == 4);
		ListAdapter a = rows.getAdapter();
		assertFalse(a.isEnabled(0));
		View summary = a.getView(0, null, rows);
		assertEquals("资金账户 10001 50000.00", text(summary, R.id.center_left) + " " + text(summary, R.id.center_available));
		assertEquals("股东账户", text(a.getView(1, null, rows), R.id.row_name));
		View holder = a.getView(3, null, rows);
		assertEquals("深A股东 0012345", text(holder, R.id.center_account_name) + " " + text(holder, R.id.center_account));
	}

	@Test
	public void personalInfoRequests3019And20237AndShowsARowInADialog() throws Exception {
		PersonalInfoChangCheng page = open(R.layout.page_changcheng_info, null);
		// Waits up to 3000 ms for the 20237 request, which must be sent for frame 3019 with an
		// empty body.
		StubRequest r = env.server.await(q -> q.pageId == 20237, 3000);
		assertEquals(3019, r.frameId);
		assertEquals("", r.body);
		ListView rows = page.findViewById(R.id.info_list);
		StubEnv.waitFor(() -> rows.getAdapter().getCount() == 5);
		// Row 0 is a disabled header; row 1 is a name/value row with its extra value view GONE.
		assertFalse(rows.getAdapter().isEnabled(0));
		assertEquals("客户信息", text(rows.getAdapter().getView(0, null, rows), R.id.cbf_htgjz));
		View name = rows.getAdapter().getView(1, null, rows);
		assertEquals("姓名 张三", text(name, R.id.row_name) + " " + text(name, R.id.row_value));
		assertEquals(View.GONE, name.findViewById(R.id.row_value_extra).getVisibility());
		// Clicking row 4 opens a dialog whose title is the row's name and whose message is its
		// value.
		rows.performItemClick(null, 4, 4);
		StubEnv.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("稳健型", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals("风险等级", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}

	@Test
	public void refusedRequestsShowTheFailureToastAndChangeNothing() throws Exception {
		// Every refusal below shows the same toast text, so ShadowToast is reset before each case.
		String failed = activity.getString(R.string.request_failed);
		// redeeming more than held
		CNJJjjsg sg = open(R.layout.page_cnjj_jjsg, CNJJjjsg.MODE_REDEEM);
		// The name is typed without picking a row; 5000 exceeds the 1000 held, so the shares stay
		// at 1000 and the form keeps the name.
		type(sg, R.id.cnjj_name, "指数基金一");
		type(sg, R.id.cnjj_amount, "5000");
		sg.findViewById(R.id.cnjj_confirm).performClick();
		waitToast(failed);
		assertEquals("1000", StubData.select("fund_products", "code", "510050").get(0).get("shares"));
		assertEquals("指数基金一", text(sg, R.id.cnjj_name));

		// converting a fund into itself
		ShadowToast.reset();
		CNJJjjzh zh = open(R.layout.page_cnjj_jjzh, null);
		// Using the same code for source and target is refused.
		type(zh, R.id.cnjj_from_code, "510050");
		type(zh, R.id.cnjj_to_code, "510050");
		type(zh, R.id.cnjj_shares, "10");
		zh.findViewById(R.id.cnjj_confirm).performClick();
		waitToast(failed);

		// an empty redemption count
		ShadowToast.reset();
		hbJJjjsh sh = open(R.layout.page_hbjj_jjsh, null);
		StubEnv.waitFor(() -> text(sh, R.id.hbjj_code).equals("519888"));
		// Confirming with an empty count is refused, and the shares stay at 20000.
		sh.findViewById(R.id.hbjj_confirm).performClick();
		waitToast(failed);
		assertEquals("20000", StubData.select("fund_products", "code", "519888").get(0).get("shares"));

		// no personal info: the toast, the list stays empty
		ShadowToast.reset();
		// The next setUp restores this emptied table from the snapshot.
		StubData.rows("personal_info").clear();
		PersonalInfoChangCheng info = open(R.layout.page_changcheng_info, null);
		waitToast(failed);
		assertEquals(0, list(info, R.id.info_list).getCount());

		// an account with no funds or no partner entry
		ShadowToast.reset();
		// Account 10003 has no funds and no partner entry: the centre page shows the failure toast
		// and the partner home shows its own toast.
		account("10003");
		open(R.layout.page_changcheng_center, null);
		waitToast(failed);
		open(R.layout.page_changcheng_first, null);
		waitToast(activity.getString(R.string.change_chengg_toast));
	}
}
