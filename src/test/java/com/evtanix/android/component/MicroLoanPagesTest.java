/*
 * Covers four micro-loan pages: repayment, risk and sign, the risk questionnaire and permission
 * opening. Each test inflates a page through open(), which runs the lifecycle calls PageController
 * makes, then waits on the StubEnv server's replies and inspects views through the pages' static
 * accessors. Hexin.frameManager is replaced by a controller that keeps only the last requested
 * frame in opened, so navigation is asserted by frame id. Results are read from
 * ShadowAlertDialog's latest dialog, and ok() must idle the main looper before a button click
 * reaches its listener. Server state is set up by editing StubData rows such as risk_account
 * directly.
 */
package com.evtanix.android.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.evtanix.plat.android.Hexin;
import com.evtanix.plat.android.LegacyServiceIntentShadow;
import com.evtanix.plat.android.R;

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

import stubs.RepaymentAnswers;
import stubs.StubData;
import stubs.StubRequest;
import unnamed.AppUtil;
import unnamed.LoanResponse;
import unnamed.PageController;
import unnamed.PageLifecycle;
import unnamed.PreferenceHelper;
import unnamed.RequestBase;
import unnamed.RequestPacket;
import unnamed.RequestParam;
import unnamed.StubEnv;

// Micro-loan repayment, risk and sign, risk questionnaire and permission opening, from the inflated
// page through the stand-in server to what the views show.
@RunWith(RobolectricTestRunner.class)
public class MicroLoanPagesTest {

	private StubEnv env;
	private Activity activity;
	/**
	 * Only the most recent request is kept; each new one overwrites it.
	 */
	private RequestBase opened;

	@Before
	public void setUp() throws Exception {
		env = new StubEnv().start();
		// Registered before any page is opened so its first request is answered.
		RepaymentAnswers.register();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		Hexin.frameManager = new PageController(null, null) {
			@Override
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
	private <T extends View> T open(int layout, Object param) {
		// The cast to T at the end is unchecked, so the caller's variable type picks T and a
		// layout of another class fails with ClassCastException at the call site.
		View page = LayoutInflater.from(activity).inflate(layout, null);
		activity.setContentView(page);
		// The inflated root must implement PageLifecycle, or this cast fails.
		PageLifecycle p = (PageLifecycle) page;
		p.onPageFinishInflate();
		// A null param skips parseRuntimeParam; any other value is wrapped in a RequestParam of
		// type 5, the same form the retry test sends with frame 3116.
		if (param != null) {
			p.parseRuntimeParam(new RequestParam(5, param));
		}
		p.request();
		p.onForeground();
		return (T) page;
	}

	private static AlertDialog dialog() {
		// Returns null while no dialog has been shown, which the dialog() != null guards in the
		// waits rely on.
		return (AlertDialog) ShadowAlertDialog.getLatestDialog();
	}

	private static String message(AlertDialog d) {
		return shadowOf(d).getMessage().toString();
	}

	// presses the dialog's button; the dialog hands the click to its listener through the looper
	private static void ok() {
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static Map<String, String> riskAccount() {
		// Every test uses the first row of risk_account as the account.
		return StubData.rows("risk_account").get(0);
	}

	// the repayment row of a loan, built as the list builds it; -1 when the list lacks it
	private static int row(MicroLoanRepayment page, String loanNo) {
		// The list is fetched on each pass, so the search sees the list as it is now, including
		// after a reload.
		for (int i = 0; i < MicroLoanRepayment.getRepaymentList(page).size(); i++) {
			if (loanNo.equals(MicroLoanRepayment.getRepaymentList(page).get(i).loanNo)) {
				return i;
			}
		}
		// -1 means the loan is no longer listed; the overdue test waits for this after paying.
		return -1;
	}

	private static View rowView(MicroLoanRepayment page, String loanNo) {
		// Builds a fresh row view with no convert view or parent, so it reflects the current data
		// rather than what is on screen.
		return MicroLoanRepayment.getListAdapter(page).getView(row(page, loanNo), null, null);
	}

	// the row's pay button opens the form, filled from the trial reply
	private static TextView openForm(MicroLoanRepayment page, String loanNo) throws InterruptedException {
		TextView amount = page.findViewById(R.id.repay_amount);
		rowView(page, loanNo).findViewById(R.id.micro_loan_repayment_item_pay).performClick();
		// The form is filled only once the trial reply arrives, so the amount stays empty until
		// then.
		StubEnv.waitFor(() -> amount.getText().length() > 0);
		return amount;
	}

	private static void chooseMethod(MicroLoanRepayment page, int method) {
		// Tapping the method field opens the expand view; choosing an item by position closes it,
		// so getSpinnerExpandView is null afterwards.
		page.findViewById(R.id.repay_method).performClick();
		MicroLoanRepayment.getSpinnerExpandView(page).performItemClick(null, method, method);
	}

	@Test
	public void repaymentPaysAnOverdueLoanWithPenaltyAndReloadsTheList() throws Exception {
		MicroLoanRepayment page = open(R.layout.microloan_repayment_layout, null);
		StubEnv.waitFor(() -> MicroLoanRepayment.getRepaymentList(page) != null);
		View row = rowView(page, "XD002");
		assertEquals("XD002", ((TextView) row.findViewById(R.id.micro_loan_repayment_item_title)).getText().toString());
		assertEquals(View.VISIBLE, row.findViewById(R.id.micro_loan_repayment_item_pay).getVisibility());
		// A loan without its pay button visible, like XD003, cannot be paid from the list.
		assertEquals(View.GONE, rowView(page, "XD003").findViewById(R.id.micro_loan_repayment_item_pay).getVisibility());

		TextView amount = openForm(page, "XD002");
		chooseMethod(page, 1);
		// Opening the form hides the list.
		assertEquals(View.GONE, MicroLoanRepayment.getListLayout(page).getVisibility());
		assertEquals("还款", MicroLoanRepayment.getRepayTypeView(page).getText().toString());
		// The overdue loan's amount, with penalty, comes from the trial reply.
		assertEquals("10120.00", amount.getText().toString());
		assertEquals("银行转账还款", ((TextView) page.findViewById(R.id.repay_method)).getText().toString());
		assertNull(MicroLoanRepayment.getSpinnerExpandView(page));

		page.findViewById(R.id.repay_confirm).performClick();
		// Waits for a message that names XD002, so an older dialog is not mistaken for the reply.
		StubEnv.waitFor(() -> dialog() != null && message(dialog()).contains("XD002"));
		assertEquals("借款XD002已还款10120.00元（银行转账还款）", message(dialog()));
		ok();
		// After OK the list is queried again, and the paid loan is gone from it.
		StubEnv.waitFor(() -> row(page, "XD002") < 0);
		assertEquals(View.VISIBLE, MicroLoanRepayment.getListLayout(page).getVisibility());
		assertEquals(View.GONE, MicroLoanRepayment.getRepayLayout(page).getVisibility());
	}

	@Test
	public void repaymentRulesAndErrors() throws Exception {
		MicroLoanRepayment page = open(R.layout.microloan_repayment_layout, null);
		StubEnv.waitFor(() -> MicroLoanRepayment.getRepaymentList(page) != null);
		// early repayment owes no penalty; no method chosen: nothing is sent
		TextView amount = openForm(page, "XD001");
		assertEquals("提前还款", MicroLoanRepayment.getRepayTypeView(page).getText().toString());
		assertEquals("20190.00", amount.getText().toString());
		page.findViewById(R.id.repay_confirm).performClick();
		// Without a method chosen, confirm only shows a toast and nothing is sent.
		assertEquals("请选择还款方式", ShadowToast.getTextOfLatestToast());

		// a second submit of the same loan is refused, and its dialog leaves the form open
		chooseMethod(page, 0);
		page.findViewById(R.id.repay_confirm).performClick();
		StubEnv.waitFor(() -> dialog() != null && message(dialog()).startsWith("借款XD001已还款"));
		// Sent again for the same loan; the server now reports it missing or paid off.
		page.findViewById(R.id.repay_confirm).performClick();
		StubEnv.waitFor(() -> message(dialog()).equals("借款XD001不存在或已还清"));
		ok();
		// Unlike a success, the refusal dialog does not switch back to the list.
		assertEquals(View.VISIBLE, MicroLoanRepayment.getRepayLayout(page).getVisibility());

		// an empty list shows the result layout; an unreadable reply the network error
		page.receive(new LoanResponse(new int[0], 0));
		StubEnv.waitFor(() -> MicroLoanRepayment.getSuccessLayout(page).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, MicroLoanRepayment.getListLayout(page).getVisibility());
		// A null reply is treated as unreadable and shown as the network error toast.
		page.receive(null);
		StubEnv.waitFor(() -> activity.getString(R.string.alertdialog_networkerror).equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void riskAndSignGoesOnTo3101OnlyOnceSigned() throws Exception {
		// An empty level counts as not yet assessed, as the message below shows.
		riskAccount().put("level", "");
		riskAccount().put("signed", "0");
		MicroLoanRiskAndSign page = open(R.layout.microloan_risk_sign_layout, null);
		TextView message = MicroLoanRiskAndSign.getMessageView(page);
		StubEnv.waitFor(() -> message.getText().length() > 0);
		assertEquals("风险等级：未测评。请阅读风险揭示后签署借款协议。", message.getText().toString());

		// no risk level yet: signing fails and the button comes back to this page
		page.findViewById(R.id.risk_sign_button).performClick();
		StubEnv.waitFor(() -> dialog() != null && message(dialog()).equals("请先完成风险测评"));
		ok();
		// After the failure dialog the button requests frame 3111.
		assertEquals(3111, opened.getFrameId());

		riskAccount().put("level", "稳健型");
		page.findViewById(R.id.risk_sign_button).performClick();
		StubEnv.waitFor(() -> message(dialog()).equals("借款协议已签署"));
		ok();
		// With a level present signing succeeds, the server sets signed to "1" on the row, and the
		// page goes on to 3101.
		assertEquals(3101, opened.getFrameId());
		assertEquals("1", riskAccount().get("signed"));
	}

	@Test
	public void questionnaireRendersQuestionsSubmitsAnswersAndShowsTheResult() throws Exception {
		// The questionnaire acts only while a session key is set; the error test clears it to show
		// that.
		PreferenceHelper.putString(activity, "user_info", "session_key", "k1");
		MicroLoanVerification page = open(R.layout.microloan_verification_layout, 3101);
		WebView web = MicroLoanVerification.getWebView(page);
		// The questionnaire page is loaded from the app's files directory, so the expected URL is
		// built from getFilesDir().
		String file = "file://" + activity.getFilesDir() + "/risk_question_page.html";
		StubEnv.waitFor(() -> file.equals(shadowOf(web).getLastLoadedUrl()));
		// The written file must define displayAnswer, which the page calls later with the result.
		assertTrue(new String(unnamed.AppUtil.readFile("risk_question_page.html"), "UTF-8").contains("function displayAnswer("));

		// The shadow WebView does not run the page, so the finish callback is fired by hand; it
		// makes the page call render_question with the questions.
		MicroLoanVerification.getWebViewClient(page).onPageFinished(web, file);
		StubEnv.waitFor(() -> shadowOf(web).getLastLoadedUrl().startsWith("javascript:render_question("));
		assertTrue(shadowOf(web).getLastLoadedUrl().contains("\"title\":\"您的投资经验\""));

		// The action comes after "%5E" (a URL-encoded "^") and the answers are joined by "%7C"
		// ("|"); true means the client took the URL itself.
		assertTrue(MicroLoanVerification.getWebViewClient(page).shouldOverrideUrlLoading(web, "app://risk?action=risk_ask_submit%5E1:C%7C2:B"));
		StubEnv.waitFor(() -> shadowOf(web).getLastLoadedUrl().startsWith("javascript:displayAnswer("));
		// The result is passed to the page as level and score, here "积极型" and 5.
		assertEquals("javascript:displayAnswer(\"积极型\",5)", shadowOf(web).getLastLoadedUrl());
		StubRequest submit = env.server.await(r -> r.pageId == 21523, 1000);
		assertEquals("1:C|2:B", submit.ctrl(32656));
		// a line break in the answers stays inside the one control value
		env.server.received().remove(submit);
		// "%0A" is an encoded line break; the assertion expects the control value without it,
		// "1:C|2:B".
		MicroLoanVerification.getWebViewClient(page).shouldOverrideUrlLoading(web, "app://risk?action=risk_ask_submit%5E1:C%0A%7C2:B");
		assertEquals("1:C|2:B", env.server.await(r -> r.pageId == 21523, 15000).ctrl(32656));
	}

	@Test
	public void questionnaireErrorPaths() throws Exception {
		PreferenceHelper.putString(activity, "user_info", "session_key", "k1");
		MicroLoanVerification page = open(R.layout.microloan_verification_layout, 3101);
		WebView web = MicroLoanVerification.getWebView(page);
		unnamed.VerificationWebViewClient client = MicroLoanVerification.getWebViewClient(page);
		StubEnv.waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);

		// the page's own alert
		client.shouldOverrideUrlLoading(web, "app://risk?action=risk_ask_alert%5E请回答第2题");
		// The text after "^" is shown as the dialog message.
		assertEquals("请回答第2题", message(dialog()));

		// logged out: page actions are ignored
		PreferenceHelper.putString(activity, "user_info", "session_key", "");
		// Counts requests before the action so the sleep below can prove nothing more was sent.
		int sent = env.server.received().size();
		client.shouldOverrideUrlLoading(web, "app://risk?action=risk_ask_retest");
		Thread.sleep(200);
		assertEquals(sent, env.server.received().size());
	}

	// incomplete answers get a result without level and score: the retry reopens 3116 with its parameter
	@Test
	@Config(shadows = LegacyServiceIntentShadow.class)
	public void anIncompleteQuestionnaireOffersTheRetryWhichReopensIt() throws Exception {
		PreferenceHelper.putString(activity, "user_info", "session_key", "k1");
		// Starts the Hexin activity; the test then reaches the shown page through
		// Hexin.frameManager.getCurrentFrame().
		Robolectric.buildActivity(Hexin.class).setup();
		// Frame 3116 with parameter 3101 of type 5, the same form open() passes.
		RequestPacket packet = new RequestPacket(0, 3116);
		packet.setParam(new RequestParam(5, 3101));
		AppUtil.sendRequest(packet);
		MicroLoanVerification page = (MicroLoanVerification) Hexin.frameManager.getCurrentFrame().getView();
		MicroLoanVerification.getWebViewClient(page).shouldOverrideUrlLoading(MicroLoanVerification.getWebView(page),
				"app://risk?action=risk_ask_submit%5E1:A");
		StubEnv.waitFor(() -> dialog() != null && message(dialog()).equals("未取得测评结果，请重新测评"));
		ok();
		MicroLoanVerification again = (MicroLoanVerification) Hexin.frameManager.getCurrentFrame().getView();
		// OK on the retry dialog shows a new page instance, which keeps parameter 3101.
		assertNotSame(page, again);
		assertEquals(3101, MicroLoanVerification.getParamValue(again));
	}

	@Test
	public void permissionOpeningIsSingleChoiceAndSkipsOpenOnes() throws Exception {
		MicroLoanPermissionOpen page = open(R.layout.microloan_permission_open_layout, null);
		// The list is null until the reply is applied.
		StubEnv.waitFor(() -> MicroLoanPermissionOpen.getPermissionList(page) != null);
		page.findViewById(R.id.permission_open_button).performClick();
		// Pressing the button with nothing ticked only shows a toast.
		assertEquals("请选择要开通的权限", ShadowToast.getTextOfLatestToast());

		View[] rows = new View[3];
		for (int i = 0; i < 3; i++) {
			// Fresh row views bound to the list's items; clicking their checkboxes changes those
			// items.
			rows[i] = MicroLoanPermissionOpen.getListAdapter(page).getView(i, null, null);
		}
		assertEquals("小微贷", ((TextView) rows[0].findViewById(R.id.permission_title)).getText().toString());
		// Row 0 is already open, so its checkbox takes no clicks.
		assertFalse(rows[0].findViewById(R.id.item_check).isClickable());
		((CheckBox) rows[1].findViewById(R.id.item_check)).performClick();
		((CheckBox) rows[2].findViewById(R.id.item_check)).performClick();
		// Choice is single: ticking row 2 unticks row 1, and row 2 stays not open until the server
		// confirms.
		assertFalse(page.isPermissionOpen(2));
		assertTrue(((unnamed.PermissionItem) MicroLoanPermissionOpen.getPermissionList(page).get(2)).isChecked());
		assertFalse(((unnamed.PermissionItem) MicroLoanPermissionOpen.getPermissionList(page).get(1)).isChecked());

		page.findViewById(R.id.permission_open_button).performClick();
		StubEnv.waitFor(() -> dialog() != null && message(dialog()).equals("追加质押已开通"));
		ok();
		// After OK the list is reloaded and item 2 is now reported open.
		StubEnv.waitFor(() -> page.isPermissionOpen(2));
	}
}
