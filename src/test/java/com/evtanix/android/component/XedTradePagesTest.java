/*
 * Tests the XED trade pages by inflating each layout into a plain Activity and calling
 * onPageFinishInflate, request and onForeground in that order, as PageController would, then
 * waiting on StubEnv for the server's replies to reach the views. The xed_contracts rows in
 * StubData are shared mutable state: answers snapshots them once and setUp restores the snapshot
 * before every test, so a release or extension in one test never leaks into the next. The frame
 * manager is replaced by a PageController that only records the latest request, so navigation can
 * be checked without opening pages. Dialog helpers read the latest alert or dialog from the
 * Robolectric shadows.
 */
package com.evtanix.android.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.plat.android.Hexin;
import com.evtanix.plat.android.R;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.StubData;
import stubs.StubRequest;
import stubs.XedTradeAnswers;
import unnamed.DataResponse;
import unnamed.LsEndDateListener;
import unnamed.LsStartDateListener;
import unnamed.PageController;
import unnamed.PageLifecycle;
import unnamed.RequestBase;
import unnamed.RequestParam;
import unnamed.StubEnv;

// The micro-loan trade pages, from the inflated page through the stand-in server to what the views show.
@RunWith(RobolectricTestRunner.class)
public class XedTradePagesTest {

	/**
	 * Deep copy of the contract rows, taken once before any test edits them.
	 */
	private static final List<Map<String, String>> CONTRACTS = new ArrayList<Map<String, String>>();

	private StubEnv env;
	private Activity activity;
	/**
	 * Each handled request overwrites this field, so only the latest navigation is visible.
	 */
	private RequestBase opened;

	@BeforeClass
	public static void answers() {
		XedTradeAnswers.register();
		for (Map<String, String> row : StubData.rows("xed_contracts")) {
			// Each row is copied into its own LinkedHashMap, which keeps the column order and
			// keeps later writes to the live rows out of the snapshot.
			CONTRACTS.add(new LinkedHashMap<String, String>(row));
		}
	}

	@Before
	public void setUp() throws Exception {
		// Clears the live rows and refills them with fresh copies, so the snapshot stays
		// unmodified when pages change pledged or reason values.
		StubData.rows("xed_contracts").clear();
		for (Map<String, String> row : CONTRACTS) {
			StubData.rows("xed_contracts").add(new LinkedHashMap<String, String>(row));
		}
		env = new StubEnv().start();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		Hexin.frameManager = new PageController(null, null) {
			// Requests are recorded and never acted on.
			public void handleRequest(RequestBase request) {
				opened = request;
			}
		};
	}

	@After
	public void tearDown() {
		Hexin.frameManager = null;
		env.stop();
	}

	// inflates the page and drives it as PageController does
	private <T extends View> T open(int layout) {
		View page = LayoutInflater.from(activity).inflate(layout, null);
		activity.setContentView(page);
		// Pages that aren't PageLifecycle are only inflated and shown.
		if (page instanceof PageLifecycle) {
			((PageLifecycle) page).onPageFinishInflate();
			((PageLifecycle) page).request();
			((PageLifecycle) page).onForeground();
		}
		// The cast is unchecked: the caller's type must match the layout's root view.
		return (T) page;
	}

	private static AlertDialog alert() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static String message(AlertDialog d) {
		// A null dialog gives the empty string, so waitFor predicates can poll before any alert
		// exists.
		return d == null ? "" : shadowOf(d).getMessage().toString();
	}

	private static void press(int button) {
		// Throws NullPointerException if no alert has been shown yet; the idle lets the click's
		// queued work finish.
		alert().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String cell(ColumnDragableTable t, int row, int column) {
		// Builds the row freshly from simpleListAdapter with listview as its parent; row and
		// column are zero-based.
		DragableListViewItem item = (DragableListViewItem) t.simpleListAdapter.getView(row, null, t.listview);
		return item.getCell(column).getText().toString();
	}

	private static String text(View page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	// clicks the row of the page's last dropdown dialog
	private static void pick(Dialog d, int row) {
		// Expects the dialog's content frame to hold the ListView as its first child; another
		// layout fails the cast.
		ListView list = (ListView) ((ViewGroup) d.findViewById(android.R.id.content)).getChildAt(0);
		// Clicks the row view itself rather than calling performItemClick, so the row's own click
		// listener handles the pick.
		list.getAdapter().getView(row, null, list).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private StubRequest sent(int page, int ctrl, String value) throws InterruptedException {
		// Waits up to 15000 ms for a request with this page id whose control ctrl holds value, and
		// returns null on timeout, so callers must check the result.
		return env.server.await(r -> r.pageId == page && value.equals(r.ctrl(ctrl)), 15000);
	}

	@Test
	public void querySearchListsMatchesUnderANonClickableKeywordRow() throws Exception {
		WeituoXEDQuery page = open(R.layout.page_xed_query);
		((EditText) page.findViewById(R.id.xed_query_input)).setText("招商");
		page.findViewById(R.id.xed_query_button).performClick();
		ListAdapter a = ((ListView) page.findViewById(R.id.xed_query_list)).getAdapter();
		StubEnv.waitFor(() -> a.getCount() == 2);
		// Row 0 is the keyword row 合同关键字：招商 and is disabled; only the match rows below it can be
		// tapped.
		assertEquals("合同关键字：招商", text(a.getView(0, null, null), R.id.cbf_htgjz));
		assertEquals("HT004  招商银行  逾期", text(a.getView(1, null, null), R.id.search_result_item_text));
		assertFalse(a.isEnabled(0));
		assertTrue(a.isEnabled(1));
	}

	@Test
	public void todaysOrdersShowTheTradingDaysOrders() throws Exception {
		WeituoXEDdrwt page = open(R.layout.page_xed_drwt);
		// The header text arrives with the table reply, so the wait also checks it before any cell
		// is read.
		StubEnv.waitFor(() -> page.simpleListAdapter.getCount() == 2 && "委托编号".equals(page.header.getCell(0).getText().toString()));
		assertEquals("WT001", cell(page, 0, 0));
		assertEquals("部分解除质押", cell(page, 1, 3));
	}

	@Test
	public void historyContractsSayNoDataThenListThePickedDateRange() throws Exception {
		WeituoXEDlsht page = open(R.layout.page_xed_lsht);
		// The first query with the starting dates finds no history, and the result is shown as an
		// alert.
		StubEnv.waitFor(() -> message(alert()).equals("没有符合条件的历史合同数据"));
		press(DialogInterface.BUTTON_POSITIVE);
		assertFalse(alert().isShowing());

		// Listener months are zero-based: month 9 shows 2023-10-01, and end month 11, day 31 is
		// sent as 20231231 under CTRL_END_DATE.
		new LsStartDateListener(page).onDateSet(null, 2023, 9, 1);
		new LsEndDateListener(page).onDateSet(null, 2023, 11, 31);
		assertEquals("2023-10-01", text(page, R.id.xed_lsht_start));
		page.findViewById(R.id.xed_lsht_query).performClick();
		assertTrue(sent(WeituoXEDlsht.PAGE_ID, WeituoXEDlsht.CTRL_END_DATE, "20231231") != null);
		StubEnv.waitFor(() -> page.simpleListAdapter.getCount() == 2 && "合同编号".equals(page.header.getCell(0).getText().toString()));
		assertEquals("HT003", cell(page, 0, 0));
		assertEquals("逾期", cell(page, 1, 5));
	}

	@Test
	public void currentContractsListTheRunningOnes() throws Exception {
		WeituoXEDDqht page = open(R.layout.page_xed_dqht);
		ListAdapter a = ((ListView) page.findViewById(R.id.xed_dqht_list)).getAdapter();
		StubEnv.waitFor(() -> a.getCount() == 3);
		// Items are the contract's fields joined by two spaces, such as pledge 20000, loan
		// 100000.00 and due date 20240404.
		assertEquals("HT001  浦发银行  质押20000  借款100000.00  到期20240404  正常", a.getItem(0));
		assertEquals("HT004", a.getItem(2).toString().substring(0, 5));
	}

	@Test
	public void extensionResendsOnEachPickThenSubmitsTheReason() throws Exception {
		WeituoXEDYqsq page = open(R.layout.page_xed_yqsq);
		// HT001 is preselected once the contract reply arrives.
		StubEnv.waitFor(() -> text(page, R.id.xed_yqsq_order).equals("HT001"));
		// another order: resent for it; then a date of its own (the date was reset to null)
		page.findViewById(R.id.xed_yqsq_order).performClick();
		// Picking row 1 closes the order dialog and sends a request with HT002 in control 36861.
		pick(WeituoXEDYqsq.getOrderDialog(page), 1);
		assertFalse(WeituoXEDYqsq.getOrderDialog(page).isShowing());
		assertTrue(sent(WeituoXEDYqsq.PAGE_ID, 36861, "HT002") != null);
		StubEnv.waitFor(() -> text(page, R.id.xed_yqsq_order).equals("HT002"));
		page.findViewById(R.id.xed_yqsq_date).performClick();
		pick(WeituoXEDYqsq.getDateDialog(page), 0);
		// Date row 0 selects 20240620, and the interest 525.00 appears after the server's reply.
		StubEnv.waitFor(() -> text(page, R.id.xed_yqsq_interest).equals("展期利息：525.00"));
		assertEquals("20240620", text(page, R.id.xed_yqsq_date));

		((EditText) page.findViewById(R.id.xed_yqsq_reason)).setText("资金周转");
		page.findViewById(R.id.xed_yqsq_submit).performClick();
		StubEnv.waitFor(() -> message(alert()).equals("合同HT002已申请展期至20240620，展期利息525.00元"));
		StubEnv.waitFor(() -> text(page, R.id.xed_yqsq_info).endsWith("展期申请中"));
		// Submit writes the reason into the live HT002 row, a change that setUp undoes before the
		// next test.
		assertEquals("资金周转", StubData.select("xed_contracts", "contract_no", "HT002").get(0).get("reason"));
		press(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(alert().isShowing());
	}

	@Test
	public void partialReleaseConfirmsThenReleasesAndReloads() throws Exception {
		WeituoXEDbfjczy page = open(R.layout.page_xed_bfjczy);
		StubEnv.waitFor(() -> page.simpleListAdapter.getCount() == 3 && "质押数量".equals(page.header.getCell(3).getText().toString()));
		// Selects row 0, HT001.
		page.listview.performItemClick(null, 0, 0);
		((EditText) page.findViewById(R.id.xed_bfjczy_count)).setText("5000");
		page.findViewById(R.id.xed_bfjczy_submit).performClick();
		StubEnv.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		// The confirmation is a custom Dialog rather than an AlertDialog, so its text is read by
		// view id.
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals("合同编号：HT001\n解除数量：5000", text(confirm.findViewById(android.R.id.content), R.id.dialog_content));
		confirm.findViewById(R.id.btn_dialog_ok).performClick();
		assertFalse(confirm.isShowing());

		// HT001 is pledged at 20000; releasing 5000 leaves 20000 - 5000 = 15000.
		StubEnv.waitFor(() -> message(alert()).equals("合同HT001已解除质押5000股，剩余15000股"));
		assertEquals("部分解除质押", shadowOf(alert()).getTitle().toString());
		press(DialogInterface.BUTTON_POSITIVE);
		// The positive button reloads the table, so cell 3 of row 0 becomes 15000 and the count
		// input is cleared.
		StubEnv.waitFor(() -> "15000".equals(cell(page, 0, 3)));
		assertEquals("", text(page, R.id.xed_bfjczy_count));
	}

	@Test
	public void woPageRequestsThenShowsTheCreditLine() throws Exception {
		WeituoXEDWo page = open(R.layout.page_xed_wo);
		// The lines are read by child position, so reordering the layout breaks these checks.
		StubEnv.waitFor(() -> ((TextView) page.getChildAt(4)).getText().toString().equals("可用额度：130000.00"));
		assertEquals("资金账号：10001", ((TextView) page.getChildAt(0)).getText().toString());
		assertEquals("已用额度：370000.00", ((TextView) page.getChildAt(3)).getText().toString());
	}

	@Test
	public void naviNoticeButtonGoesToRiskAndSignThen3101() throws Exception {
		open(R.layout.page_xed_navi);
		shadowOf(Looper.getMainLooper()).idle();
		// Opening shows the notice alert once the looper is idled.
		assertEquals(activity.getString(R.string.xed_notice), message(alert()));
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals(3111, opened.getFrameId());
		// The positive button sends frame 3111 with a RequestParam of type 5 whose value is 3101.
		assertEquals(5, ((RequestParam) opened.getParam()).getType());
		assertEquals(3101, opened.getParam().getValue());
	}

	@Test
	public void errorRepliesShowTheirToastOrDialog() throws Exception {
		WeituoXEDdrwt drwt = open(R.layout.page_xed_drwt);
		// A reply with code -1 shows the create_order_error toast, and a null reply shows
		// socket_error.
		drwt.receive(new DataResponse(-1, "", ""));
		StubEnv.waitFor(() -> activity.getString(R.string.create_order_error).equals(ShadowToast.getTextOfLatestToast()));
		drwt.receive(null);
		StubEnv.waitFor(() -> activity.getString(R.string.socket_error).equals(ShadowToast.getTextOfLatestToast()));
		// Clears the earlier toast so the next socket_error check can't pass on the old one.
		ShadowToast.reset();
		WeituoXEDDqht dqht = open(R.layout.page_xed_dqht);
		dqht.receive(null);
		StubEnv.waitFor(() -> activity.getString(R.string.socket_error).equals(ShadowToast.getTextOfLatestToast()));

		// the server refuses a start date after the end date
		WeituoXEDlsht lsht = open(R.layout.page_xed_lsht);
		// Months are zero-based: the start is 2024-03-01 and the end 2024-01-01, and the server
		// refuses the pair with an alert.
		new LsStartDateListener(lsht).onDateSet(null, 2024, 2, 1);
		new LsEndDateListener(lsht).onDateSet(null, 2024, 0, 1);
		lsht.findViewById(R.id.xed_lsht_query).performClick();
		StubEnv.waitFor(() -> message(alert()).equals("起始日期不能晚于结束日期"));
	}

	@Test
	public void releaseAndExtensionRules() throws Exception {
		// no contract chosen: a toast and nothing sent; more than is pledged: refused and kept
		WeituoXEDbfjczy page = open(R.layout.page_xed_bfjczy);
		StubEnv.waitFor(() -> page.simpleListAdapter.getCount() == 3);
		page.findViewById(R.id.xed_bfjczy_submit).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Submitting with no contract chosen only shows a toast.
		assertEquals("请先选择合同并输入解除数量", ShadowToast.getTextOfLatestToast());
		// Row 2 is HT004, with 8000 pledged.
		page.listview.performItemClick(null, 2, 2);
		((EditText) page.findViewById(R.id.xed_bfjczy_count)).setText("9000");
		// Calls the confirmation handler directly, without showing the dialog.
		WeituoXEDbfjczy.handleDialogOk(page, 1);
		StubEnv.waitFor(() -> message(alert()).equals("合同HT004可解除数量为8000，不能解除9000"));
		press(DialogInterface.BUTTON_POSITIVE);
		// After the refusal the input keeps 9000 and the pledged count stays at 8000.
		assertEquals("9000", text(page, R.id.xed_bfjczy_count));
		assertEquals("8000", StubData.select("xed_contracts", "contract_no", "HT004").get(0).get("pledged"));

		// an extension without a date is refused
		WeituoXEDYqsq yqsq = open(R.layout.page_xed_yqsq);
		StubEnv.waitFor(() -> text(yqsq, R.id.xed_yqsq_order).equals("HT001"));
		yqsq.findViewById(R.id.xed_yqsq_submit).performClick();
		// No date was picked, so the refusal text ends right after 展期至.
		StubEnv.waitFor(() -> message(alert()).equals("合同HT001不能展期至"));
	}
}
