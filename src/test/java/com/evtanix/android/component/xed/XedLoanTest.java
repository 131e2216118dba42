/*
 * Drives the loan application, add-pledge and pledge-table pages through the StubEnv server and
 * checks both what their views show and what the server recorded. Each test opens a page by frame
 * id, waits for the server answer to fill it, enters amounts through the row dialogs and confirms,
 * then reads the page views and the pledge_stocks rows in StubData. The server updates those rows
 * when a pledge goes through, so they are shared, mutable state and are restored before every
 * test. The helpers idle the main looper before reading views because the pages post their
 * updates.
 */
package com.evtanix.android.component.xed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.android.component.MicroLoanAddPledge;
import com.evtanix.android.component.PledgePage;
import com.evtanix.plat.android.Hexin;
import com.evtanix.plat.android.LegacyServiceIntentShadow;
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
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.LoanAnswers;
import stubs.StubData;
import stubs.StubRequest;
import unnamed.LoanResponse;
import unnamed.RequestBase;
import unnamed.StubEnv;

// Loan application, add pledge and the pledge table, opened by their frame requests, through the stand-in
// server to what the views show.
@RunWith(RobolectricTestRunner.class)
// a tall screen, so that both rows of the loan list show under the tabs
@Config(shadows = LegacyServiceIntentShadow.class, qualifiers = "h800dp")
public class XedLoanTest {

	/**
	 * A copy of every pledge_stocks row, taken once per class before any test can change the
	 * pledged counts.
	 */
	private static final List<Map<String, String>> STOCKS = new ArrayList<Map<String, String>>();

	private StubEnv env;
	private Activity activity;

	@BeforeClass
	public static void answers() {
		LoanAnswers.register();
		for (Map<String, String> row : StubData.rows("pledge_stocks")) {
			// Each row is copied into its own map, so the snapshot keeps its values when the live
			// row is later changed.
			STOCKS.add(new LinkedHashMap<String, String>(row));
		}
	}

	@Before
	public void setUp() throws Exception {
		// Writes the snapshot back into the same row objects by index, so the server keeps its
		// references. This relies on the row count and order never changing, and a key that a test
		// adds but the snapshot lacks survives the restore.
		for (int i = 0; i < STOCKS.size(); i++) {
			StubData.rows("pledge_stocks").get(i).putAll(STOCKS.get(i));
		}
		env = new StubEnv().start();
		activity = StubEnv.launch(new ArrayList<RequestBase>());
	}

	@After
	public void tearDown() {
		// The frame manager is static, so it is cleared here rather than left for the next test's
		// launch.
		Hexin.frameManager = null;
		env.stop();
	}

	/**
	 * The caller's assignment chooses the returned type, and a frame whose view is of another type
	 * fails with ClassCastException at that assignment.
	 */
	private static <T extends View> T open(int frameId) {
		return StubEnv.open(frameId, null);
	}

	private static void idle() {
		// Runs every task queued on the paused main looper, so posted view updates and dialog
		// clicks take effect before the next read.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static View row(View page, int list, int i) {
		// Idles first so the list lays out its rows. getChildAt returns only laid-out rows and
		// gives null for a row that is not on screen, which is why the class asks for a tall
		// screen.
		idle();
		return ((ListView) page.findViewById(list)).getChildAt(i);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static AlertDialog alert() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static String message() {
		// Empty when no alert has been shown, so waitFor predicates can call it before the first
		// dialog without failing.
		return alert() == null ? "" : shadowOf(alert()).getMessage().toString();
	}

	// taps the row's amount link, types the amount and presses 确定
	private static void enterAmount(View row, int link, String amount) {
		// The link opens an alert whose view is the EditText. ok() then presses its positive
		// button and idles so the page applies the amount.
		row.findViewById(link).performClick();
		((EditText) shadowOf(alert()).getView()).setText(amount);
		ok();
	}

	private static void ok() {
		alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	private static Map<String, String> stock(String code) {
		// Returns the first matching row, and an unknown code throws IndexOutOfBoundsException.
		return StubData.select("pledge_stocks", "code", code).get(0);
	}

	private XedLoan loanPage() throws InterruptedException {
		XedLoan page = open(3101);
		// Waits for both loan items from the server answer, which are the two rows the tall screen
		// lays out.
		StubEnv.waitFor(() -> XedLoan.getLoanItems(page).size() == 2);
		return page;
	}

	@Test
	public void loanApplicationComputesTotalsQueriesTheFeeAndSubmits() throws Exception {
		XedLoan page = loanPage();
		assertEquals("可借金额:55000.00元", XedLoan.getAvailableView(page).getText().toString());
		assertEquals("Pudong Bank(600000)", text(row(page, R.id.xed_loan_list, 0), R.id.loan_item_name));

		// At the 30-day 3.6% term, 20000 gives 20000 × 3.6% × 30 / 360 = 60.00 interest and
		// 20060.00 to repay.
		enterAmount(row(page, R.id.xed_loan_list, 0), R.id.loan_item_amount, "20000");
		assertEquals("20000.00", XedLoan.getAmountInput(page).getText().toString());
		assertEquals("还款金额:20060.00", XedLoan.getRepayView(page).getText().toString());
		assertEquals("预计利息:60.00", XedLoan.getInterestView(page).getText().toString());
		// The fee comes from a separate server request sent after the amount is set, so the test
		// waits for it rather than reading it at once.
		StubEnv.waitFor(() -> "40.00元".equals(text(row(page, R.id.xed_loan_list, 0), R.id.loan_item_fee)));
		View row = row(page, R.id.xed_loan_list, 0);
		assertTrue(((CheckBox) row.findViewById(R.id.loan_item_check)).isChecked());
		assertEquals("20000", text(row, R.id.loan_item_amount));
		assertEquals("质押股数:4000", text(row, R.id.loan_item_shares));
		// That fee request is page 21526, and its control 36686 carries the amount as a decimal,
		// 20000.0.
		StubRequest fee = env.server.await(r -> r.pageId == 21526, 1000);
		assertEquals("20000.0", fee.ctrl(36686));

		// Confirm opens the detail dialog first, and nothing is sent until that dialog's own
		// confirm is pressed.
		page.findViewById(R.id.xed_loan_confirm).performClick();
		idle();
		Dialog detail = ShadowDialog.getLatestDialog();
		assertEquals("借款周期/利率: 30/3.6%", ((TextView) detail.findViewById(R.id.loan_detail_term)).getText().toString());
		detail.findViewById(R.id.loan_detail_confirm).performClick();
		StubEnv.waitFor(() -> message().startsWith("Pudong Bank"));
		assertEquals("Pudong Bank借款20000.00元，质押4000股，期限30天，预计利息60.00元", message());
		// The loan request is page 21512, and it sends the 30-day term as 1个月 in control 36748.
		StubRequest loan = env.server.await(r -> r.pageId == 21512, 1000);
		assertEquals("1个月", loan.ctrl(36748));
		// The server records the pledge in the shared row, which setUp restores for the next test.
		assertEquals("4000", stock("600000").get("pledged"));

		// Closing the result alert reloads the page: 55000 − 20000 leaves 35000 borrowable, and
		// the amount and the row prompt are cleared.
		ok();
		StubEnv.waitFor(() -> "可借金额:35000.00元".equals(XedLoan.getAvailableView(page).getText().toString()));
		assertEquals("", XedLoan.getAmountInput(page).getText().toString());
		assertEquals("请输入借款金额", text(row(page, R.id.xed_loan_list, 0), R.id.loan_item_amount));
	}

	@Test
	public void loanApplicationRulesAndErrors() throws Exception {
		XedLoan page = loanPage();
		// not a number, nothing, or above the borrowable amount: error, prompt back on the row
		for (String wrong : new String[] { "abc", "", "60000" }) {
			enterAmount(row(page, R.id.xed_loan_list, 0), R.id.loan_item_amount, wrong);
			assertEquals("借款金额输入有误", message());
			assertEquals("请输入借款金额", text(row(page, R.id.xed_loan_list, 0), R.id.loan_item_amount));
			// Each error alert is closed before the next input so that message() reads the new
			// one.
			ok();
		}

		// a longer term: 10000 x 4.2% x 90 / 360
		enterAmount(row(page, R.id.xed_loan_list, 0), R.id.loan_item_amount, "10000");
		// Index 1 selects the 90-day term. The interest is recomputed after the selection event,
		// hence waitFor.
		XedLoan.getTermSpinner(page).setSelection(1);
		StubEnv.waitFor(() -> "预计利息:105.00".equals(XedLoan.getInterestView(page).getText().toString()));
		assertEquals("还款金额:10105.00", XedLoan.getRepayView(page).getText().toString());
		// unchecking drops the row from the total (0.00 shows as empty)
		((CheckBox) row(page, R.id.xed_loan_list, 0).findViewById(R.id.loan_item_check)).performClick();
		assertEquals("", XedLoan.getAmountInput(page).getText().toString());
		((CheckBox) row(page, R.id.xed_loan_list, 0).findViewById(R.id.loan_item_check)).performClick();

		// two rows go one by one, the last first: 2700 shares of 000001 exceed the 2000 free,
		// so the server refuses, the rest is dropped and the page resets
		enterAmount(row(page, R.id.xed_loan_list, 1), R.id.loan_item_amount, "20000");
		page.findViewById(R.id.xed_loan_confirm).performClick();
		idle();
		ShadowDialog.getLatestDialog().findViewById(R.id.loan_detail_confirm).performClick();
		StubEnv.waitFor(() -> message().equals("Pingan Bank可质押股数不足"));
		ok();
		// After the refusal both rows end unchecked, including the first, whose request was never
		// sent.
		StubEnv.waitFor(() -> !page.checkedStates.get(0) && !page.checkedStates.get(1));
		// 600000 stays unpledged because the refused last row stopped the first row before its
		// request.
		assertEquals("0", stock("600000").get("pledged"));

		// no term data: the confirm shows the page error
		LoanResponse noTerms = new LoanResponse(new int[0], 0);
		noTerms.setExtraData(XedLoan.EXTRA_AVAILABLE, "0");
		page.receive(noTerms);
		idle();
		page.findViewById(R.id.xed_loan_confirm).performClick();
		idle();
		assertEquals("当前页面数据有误!", message());
	}

	@Test
	public void addPledgeSubmitsTheSummaryAndShowsTheResult() throws Exception {
		MicroLoanAddPledge page = open(3107);
		// The stock list is set from the server answer, and the row exists only after layout, so
		// the test waits for both.
		StubEnv.waitFor(() -> MicroLoanAddPledge.getStockList(page) != null && row(page, R.id.add_pledge_list, 0) != null);
		View row = row(page, R.id.add_pledge_list, 0);
		assertEquals("600000\tPudong Bank", text(row, R.id.stock_title));
		assertEquals("500.00", text(row, R.id.stock_amount));

		// Entering 5000 ticks the row's check box without a click, as the re-read row shows.
		enterAmount(row, R.id.stock_loan_amount, "5000");
		// The row is fetched again because the list can rebuild its child views after the change.
		row = row(page, R.id.add_pledge_list, 0);
		assertEquals("5000", text(row, R.id.stock_loan_amount));
		assertTrue(((CheckBox) row.findViewById(R.id.stock_check)).isChecked());

		page.findViewById(R.id.add_pledge_confirm).performClick();
		idle();
		Dialog confirm = ShadowDialog.getLatestDialog();
		// The summary row is built straight from the adapter with getView, so the dialog list
		// never needs a layout pass.
		View summary = ((ListView) confirm.findViewById(R.id.pledge_summary_list)).getAdapter().getView(0, null, null);
		assertEquals("5000元", text(summary, R.id.summary_loan_amount));
		// The loan_status cell shows 100.0, which matches the 100 shares that the result line and
		// the server row report below.
		assertEquals("100.0", text(summary, R.id.loan_status));
		confirm.findViewById(R.id.pledge_summary_confirm).performClick();
		// The dialog closes on the click itself, while the result text arrives later from the
		// server, hence the waitFor.
		assertFalse(confirm.isShowing());
		TextView result = MicroLoanAddPledge.getAmountView(page);
		StubEnv.waitFor(() -> result.getText().length() > 0);
		assertEquals("已追加质押：Pudong Bank100股", result.getText().toString());
		assertEquals("100", stock("600000").get("pledged"));
	}

	@Test
	public void addPledgeRulesAndErrors() throws Exception {
		MicroLoanAddPledge page = open(3107);
		StubEnv.waitFor(() -> MicroLoanAddPledge.getStockList(page) != null && row(page, R.id.add_pledge_list, 1) != null);
		// A zero amount is rejected at entry with an alert, before any request is made.
		enterAmount(row(page, R.id.add_pledge_list, 0), R.id.stock_loan_amount, "0");
		assertEquals("您输入的金额有误", message());
		ok();

		// 500000 needs 8400 shares of 000001, only 2000 are free: error dialog, then the page resets
		enterAmount(row(page, R.id.add_pledge_list, 1), R.id.stock_loan_amount, "500000");
		page.findViewById(R.id.add_pledge_confirm).performClick();
		idle();
		ShadowDialog.getLatestDialog().findViewById(R.id.pledge_summary_confirm).performClick();
		StubEnv.waitFor(() -> message().equals("Pingan Bank可质押股数不足"));
		ok();
		View row = row(page, R.id.add_pledge_list, 1);
		assertEquals("请输入借款金额", text(row, R.id.stock_loan_amount));
		assertFalse(((CheckBox) row.findViewById(R.id.stock_check)).isChecked());
		// The refused request leaves 000001's pledged count at 1000, and the row returns to the
		// prompt, unticked.
		assertEquals("1000", stock("000001").get("pledged"));
	}

	@Test
	public void pledgeTableShowsThePledgedStocksOrAToast() throws Exception {
		PledgePage page = open(3129);
		StubEnv.waitFor(() -> page.simpleListAdapter.getCount() == 2);
		// The header's third cell labels the pledged-share column.
		assertEquals("质押股数", page.header.getCell(2).getText().toString());
		// Cells are read by row and column id, here columns 2103 and 36726 of the first row.
		assertEquals("Pingan Bank", page.simpleListAdapter.getModel().cellText(0, 2103));
		assertEquals("12500.00", page.simpleListAdapter.getModel().cellText(0, 36726));

		// Zeroing both pledged counts that filled the two rows and then requesting again makes the
		// server answer with no rows, which the page reports with a toast instead of a table.
		stock("000001").put("pledged", "0");
		stock("600519").put("pledged", "0");
		page.request();
		StubEnv.waitFor(() -> "暂无质押数据".equals(ShadowToast.getTextOfLatestToast()));
	}
}
