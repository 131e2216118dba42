/*
 * Drives the JHLCkh page end to end under Robolectric. Each test inflates the page, runs the
 * lifecycle calls in the order PageController would, and then waits on the StubEnv server for the
 * list query and the submit request. setUp logs a session in through preferences. It also swaps
 * Hexin.frameManager for a controller that only records requested frames in opened, so navigation
 * is asserted instead of performed. Tests edit shared StubData rows (the products' opened flags
 * and the customer's accounttype), so setUp snapshots the flags and tearDown writes them back and
 * resets accounttype to "0", keeping tests independent of their order.
 */
package com.evtanix.android.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.evtanix.plat.android.Hexin;
import com.evtanix.plat.android.LegacyServiceIntentShadow;
import com.evtanix.plat.android.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.FirstPageAnswers;
import stubs.StubData;
import stubs.StubRequest;
import unnamed.PageController;
import unnamed.PreferenceHelper;
import unnamed.PushAction;
import unnamed.RequestBase;
import unnamed.RequestPacket;
import unnamed.StubEnv;

// JHLCkh account opening (frame 3047) from the inflated page through the stand-in server to the
// list, the form dialogs and the result dialog.
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LegacyServiceIntentShadow.class)
public class JHLCkhTest {

	private StubEnv env;
	private Activity activity;
	/**
	 * Every request the page hands to the frame manager, in call order; tests read the login
	 * redirect and the query page launch from here.
	 */
	private final List<RequestBase> opened = new ArrayList<RequestBase>();
	/**
	 * Keyed by the very row objects StubData holds, so tearDown can write the original value back
	 * into them; the map is only iterated, never looked up, so a key's hash changing when a test
	 * edits its row does no harm.
	 */
	private final Map<Map<String, String>, String> saved = new HashMap<Map<String, String>, String>();

	@Before
	public void setUp() throws Exception {
		// start() returns the env itself, and the server is running before any page sends its
		// first request.
		env = new StubEnv().start();
		// Answers must be registered before a page calls request(), or the first query would find
		// nothing to reply with.
		FirstPageAnswers.register();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		// A non-empty session_key is what the page takes as logged in; the login test clears it to
		// force the redirect to frame 2602.
		PreferenceHelper.putString(activity, "user_info", "session_key", "k1");
		PreferenceHelper.putString(activity, "user_info", "userid", "u1");
		// handleRequest is overridden to record only, so no requested frame is ever opened during
		// these tests.
		Hexin.frameManager = new PageController(null, null) {
			@Override
			public void handleRequest(RequestBase request) {
				opened.add(request);
			}
		};
		for (Map<String, String> row : StubData.rows("kaihu_products")) {
			saved.put(row, row.get("opened"));
		}
	}

	@After
	public void tearDown() {
		for (Map.Entry<Map<String, String>, String> e : saved.entrySet()) {
			e.getKey().put("opened", e.getValue());
		}
		// Needed because the institution test sets accounttype to "1" on the shared customer row.
		customer().put("accounttype", "0");
		Hexin.frameManager = null;
		env.stop();
	}

	private static Map<String, String> customer() {
		return StubData.rows("kaihu_customer").get(0);
	}

	// inflates the page and drives it as PageController does; waits for the list when logged in
	private JHLCkh open(String mode, int rows) throws InterruptedException {
		// Inflated with no parent; setContentView attaches it so findViewById and list layout
		// work.
		JHLCkh page = (JHLCkh) LayoutInflater.from(activity).inflate(R.layout.page_jhlckh, null);
		activity.setContentView(page);
		// Same order as the controller: finish inflate, runtime parameter (the mode "3047" or
		// "3096"), request, then foreground.
		page.onPageFinishInflate();
		page.parseRuntimeParam(new PushAction(mode));
		page.request();
		page.onForeground();
		ListView list = page.findViewById(R.id.jhlckh_list);
		// The condition is true only for a positive row count; every call here passes 1 or 2.
		StubEnv.waitFor(() -> list.getChildCount() == rows && rows > 0);
		return page;
	}

	// lets the list lay out its rows again first, as the next frame would
	private static void tapRow(JHLCkh page, int row) {
		// Advancing the looper lets the list run its pending layout, so getChildAt(row) returns a
		// view bound to the current data.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		ListView list = page.findViewById(R.id.jhlckh_list);
		// Passes the row as both position and id, as the adapter's rows are used here.
		list.performItemClick(list.getChildAt(row), row, row);
	}

	private static void ok(AlertDialog form) {
		form.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling delivers the click, which the dialog posts through the looper, to its listener.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private StubRequest submitted(int pageId) throws InterruptedException {
		// Matches the first received request with the given pageId within 3000 ms, then waits for
		// a dialog, so result() reads the reply dialog rather than an earlier one.
		StubRequest r = env.server.await(q -> q.pageId == pageId, 3000);
		StubEnv.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		return r;
	}

	private static String result() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// Joined as "title:message", e.g. "开户成功:已开通：理财账户一、理财账户二" in the first test.
		return shadowOf(d).getTitle() + ":" + shadowOf(d).getMessage();
	}

	@Test
	public void personalOpeningSubmitsTheTickedRowsAndShowsTheReply() throws Exception {
		JHLCkh page = open("3047", 2);
		// The list query of personal opening carries "1" in control 36733.
		assertEquals("1", env.server.await(r -> r.pageId == 20257, 1000).ctrl(36733));
		Button submit = page.findViewById(R.id.jhlckh_submit);
		// Submit stays disabled until at least one row is ticked.
		assertFalse(submit.isEnabled());
		tapRow(page, 0);
		tapRow(page, 1);
		assertTrue(submit.isEnabled());
		submit.performClick();
		StubRequest r = submitted(20256);
		// Personal opening sends 12 controls; the institution form adds its block and sends 17.
		assertEquals("12", r.field("ctrlcount"));
		// Ticked product codes are joined with "|" in row order.
		assertEquals("TA01|TA02", r.ctrl(36734));
		assertEquals("开户成功:已开通：理财账户一、理财账户二", result());

		// the query page lists the accounts opened
		StubEnv.launch(opened);
		JHLCkh query = StubEnv.open(3048, null);
		ListView list = query.findViewById(R.id.jhlckh_list);
		StubEnv.waitFor(() -> list.getChildCount() == 3);
	}

	@Test
	public void listRulesLoginSelectAllAndAFailedSubmit() throws Exception {
		// An empty session key makes the page count as logged out.
		PreferenceHelper.putString(activity, "user_info", "session_key", "");
		// This page never gets onPageFinishInflate; request() alone must send the login request.
		JHLCkh guest = (JHLCkh) LayoutInflater.from(activity).inflate(R.layout.page_jhlckh, null);
		guest.request();
		RequestPacket login = (RequestPacket) opened.get(0);
		assertEquals(2602, login.getFrameId());
		assertFalse(login.getFlag());
		// await returns null when nothing with page 20257 arrives within 300 ms, proving no list
		// query was sent while logged out.
		assertNull(env.server.await(r -> r.pageId == 20257, 300));
		// no rows yet: select-all and "agree" find nothing to mark
		guest.findViewById(R.id.jhlckh_select_all).performClick();
		// With no rows, neither select-all nor "agree" may fail.
		guest.parseRuntimeParam(new PushAction("agree"));

		PreferenceHelper.putString(activity, "user_info", "session_key", "k1");
		JHLCkh page = open("3047", 2);
		Button all = page.findViewById(R.id.jhlckh_select_all);
		Button submit = page.findViewById(R.id.jhlckh_submit);
		page.parseRuntimeParam(new PushAction("agree"));
		all.performClick();
		// When every row is ticked the button reads "取消全选"; unticking any row turns it back to
		// "全选".
		assertEquals("取消全选", all.getText().toString());
		assertTrue(submit.isEnabled());
		tapRow(page, 1);
		assertEquals("全选", all.getText().toString());
		// The first click ticks all rows again and the second clears them, which disables submit.
		all.performClick();
		all.performClick();
		assertFalse(submit.isEnabled());

		tapRow(page, 0);
		// TA01 is marked opened on the server after the tick, so the server finds nothing left to
		// open; tearDown restores the flag.
		StubData.select("kaihu_products", "code", "TA01").get(0).put("opened", "1");
		submit.performClick();
		submitted(20256);
		// The dialog text is passed as the failure message so a mismatch shows what the page
		// displayed.
		assertTrue(result(), result().startsWith("开户失败:没有可开通的账户"));
	}

	@Test
	public void institutionFillsAndSavesItsBlockBeforeSubmitting() throws Exception {
		// accounttype "1" makes submit open the institution form before anything is sent.
		customer().put("accounttype", "1");
		PreferenceHelper.putInt(activity, "hexin_config", "is_kfsjj_kaihu_info", 10000);
		JHLCkh page = open("3047", 2);
		tapRow(page, 0);
		page.findViewById(R.id.jhlckh_submit).performClick();
		AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("开户信息", shadowOf(form).getTitle().toString());
		// OK with empty fields shows a toast for the first missing field and sends nothing.
		ok(form);
		assertEquals("请输入法人姓名", ShadowToast.getTextOfLatestToast());

		page.findViewById(R.id.jhlckh_submit).performClick();
		form = ShadowAlertDialog.getLatestAlertDialog();
		// values[i] goes into the field with ids[i]; the two arrays must stay in the same order.
		String[] values = { "王五", "赵六", "13800000000", "110101" };
		int[] ids = { R.id.kaihu_frxm, R.id.kaihu_jbrxm, R.id.kaihu_jbrsj, R.id.kaihu_jbrzjhm };
		for (int i = 0; i < ids.length; i++) {
			((EditText) form.findViewById(ids[i])).setText(values[i]);
		}
		((Spinner) form.findViewById(R.id.kaihu_zjlx)).setSelection(1);
		// Cleared so that submitted() can only see a dialog shown after this OK.
		ShadowAlertDialog.reset();
		ok(form);
		StubRequest r = submitted(20256);
		assertEquals("17", r.field("ctrlcount"));
		assertEquals("王五", r.ctrl(36774));
		// The ID type spinner's position 1 is sent as "1" in control 36777.
		assertEquals("1", r.ctrl(36777));
		assertTrue(result(), result().startsWith("开户成功"));
		// The second form value is saved under a key that ends with the userid "u1" set in setUp.
		assertEquals("赵六", PreferenceHelper.getString(activity, "sb_xd_jgkh_jbrxm", "sb_key_xd_jgkh_jbrxmu1"));
	}

	@Test
	public void productOpeningShowsTheServerCustomerDataAndSendsItsCodes() throws Exception {
		// Mode "3096" lists a single row.
		JHLCkh page = open("3096", 1);
		tapRow(page, 0);
		page.findViewById(R.id.jhlckh_submit).performClick();
		AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
		// The form is prefilled from the customer data in the server's reply, including the
		// spinner's position 1.
		assertEquals("张三", ((EditText) form.findViewById(R.id.kaihu_real_name)).getText().toString());
		assertEquals(1, ((Spinner) form.findViewById(R.id.kaihu_choice)).getSelectedItemPosition());
		ShadowAlertDialog.reset();
		ok(form);
		// Product opening submits to page 20373 instead of 20256.
		StubRequest r = submitted(20373);
		assertEquals("P001", r.ctrl(36734));
		assertEquals("张三", r.ctrl(36838));
		assertEquals("0", r.ctrl(36836));
		assertEquals("A", r.ctrl(36837));
		assertEquals("1", r.ctrl(36843));
		assertEquals("开户成功:已开通：产品一号", result());
	}
}
