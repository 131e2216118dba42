/*
 * Exercises the quote table pages against the StubEnv server. StubEnv.launch starts an activity
 * whose requested frames land in opened, StubEnv.open shows a frame by id with its parameter, and
 * assertions read adapters, row cells and colours once waitFor sees the reply applied. The
 * holdings rows are copied once per class and put back into StubData before every test, since the
 * settings tests add and delete holdings. The account preference "10001" selects whose capital and
 * holdings the server returns; one test switches it to "10002".
 */
package com.evtanix.android.component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import com.evtanix.plat.android.Hexin;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.LegacyServiceIntentShadow;
import com.evtanix.plat.android.R;

import stubs.StubData;
import stubs.StubServer;
import stubs.TableAnswers;
import unnamed.PendingSelection;
import unnamed.PreferenceHelper;
import unnamed.RequestBase;
import unnamed.StubEnv;

// The quote tables against the stand-in server: a paged quote list, my holdings with its capital
// panel, the sector tables and their pending position, and the holdings settings.
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LegacyServiceIntentShadow.class)
public class QuoteTablesTest {

	/**
	 * Filled once per class with a copy of each row, so later edits to the rows in StubData do not
	 * change these maps.
	 */
	private static final List<Map<String, String>> HOLDINGS = new ArrayList<Map<String, String>>();

	private StubEnv env;
	private Activity activity;
	private final List<RequestBase> opened = new ArrayList<RequestBase>();

	@BeforeClass
	public static void answers() {
		// Registered once for the class; the test that answers before the holdings arrive
		// overrides one answer and registers the set again.
		TableAnswers.register();
		for (Map<String, String> row : StubData.rows("holdings")) {
			HOLDINGS.add(new LinkedHashMap<String, String>(row));
		}
	}

	@Before
	public void setUp() throws Exception {
		// Restores the holdings list to the class snapshot, undoing rows the previous test added
		// or deleted.
		StubData.rows("holdings").clear();
		StubData.rows("holdings").addAll(HOLDINGS);
		env = new StubEnv().start();
		// The activity is needed before the account can be written to its preferences.
		activity = StubEnv.launch(opened);
		PreferenceHelper.putString(activity, "user_info", "account", "10001");
	}

	@After
	public void tearDown() {
		Hexin.frameManager = null;
		env.stop();
	}

	// typed at the end, as a user types
	private static void type(EditText edit, String s) {
		// The caret goes to the end, and the text is inserted through the Editable, so the field's
		// input filters see only the new characters, as with typing.
		edit.setSelection(edit.length());
		edit.getText().insert(edit.length(), s);
	}

	private static String text(DragableListViewItem row, int column) {
		return row.getCell(column).getText().toString();
	}

	@Test
	public void quoteListShowsLoadingRowsBeyondItsFirstPageThenLoadsTheRowsInView() throws Exception {
		// Frame 2203 with parameter 4816.
		ColumnDragableTable table = StubEnv.open(2203, 4816);
		// With a page of 2 rows, a new request loads 2 rows while the adapter counts 5, the others
		// waiting to be loaded.
		table.pageRows = 2;
		table.request();
		// The header must also be filled, shown by "名称" in column 0.
		StubEnv.waitFor(() -> table.simpleListAdapter.getModel() != null && table.simpleListAdapter.getModel().getRowCount() == 2
				&& table.simpleListAdapter.getCount() == 5 && "名称".equals(text(table.header, 0)));
		DragableListViewItem row = (DragableListViewItem) table.simpleListAdapter.getView(0, null, table.listview);
		// Loaded rows get this background; column 3 shows "1.25" in red.
		assertEquals(0xFF202838, ((ColorDrawable) row.getBackground()).getColor());
		assertEquals("Pudong Bank", text(row, 0));
		assertEquals("1.25", text(row, 3));
		assertEquals(0xFFFF0000, row.getCell(3).getCurrentTextColor());
		// Row 3 lies beyond the loaded page and shows the loading placeholder, "--" in white; row
		// is passed back as the convert view.
		row = (DragableListViewItem) table.simpleListAdapter.getView(3, row, table.listview);
		assertEquals("加载中…", text(row, 0));
		assertEquals("--", text(row, 3));
		assertEquals(0xFFFFFFFF, row.getCell(3).getCurrentTextColor());

		// once scrolling settles, the rows in view that are not held yet are asked for
		StubEnv.waitFor(() -> {
			// Each poll advances the looper 100 ms so the scroll-settle callback can fire and ask
			// for the rows in view.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			return "Kweichow Moutai".equals(text((DragableListViewItem) table.simpleListAdapter.getView(3, null, table.listview), 0));
		});
	}

	@Test
	public void aTableWithNoRowsShowsTheNoDataToast() throws Exception {
		// An unknown sector gets a reply with no rows.
		BankuaiGeGuTableLandscape table = StubEnv.open(2174, "no-such-sector");
		StubEnv.waitFor(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, table.simpleListAdapter.getCount());
	}

	@Test
	public void myHoldingsShowsTheCapitalOfTheAccountAndItsStocks() throws Exception {
		MyTradeCaptial page = StubEnv.open(2250, null);
		CaptialStockListDragableTable list = (CaptialStockListDragableTable) page.findViewById(R.id.captial_stock_list);
		// The header is checked before the wait, so its columns are set before any data arrives.
		assertEquals("盈亏", text(list.header, 6));
		TextView total = (TextView) page.findViewById(R.id.captial_col_left);
		StubEnv.waitFor(() -> list.simpleListAdapter.getCount() == 2 && total.getText().length() > 0);
		// Each cell is the label and the value on two lines.
		assertEquals("总资产\n228500.00", total.getText().toString());
		assertEquals("浮动盈亏\n-1300.00", ((TextView) page.findViewById(R.id.captial_col_right)).getText().toString());
		DragableListViewItem row = (DragableListViewItem) list.simpleListAdapter.getView(1, null, list.listview);
		assertEquals("Kweichow Moutai", text(row, 0));
		assertEquals("-2000.00", text(row, 6));
		// The negative profit is drawn green while the name stays white.
		assertEquals(0xFF00C000, row.getCell(6).getCurrentTextColor());
		assertEquals(0xFFFFFFFF, row.getCell(0).getCurrentTextColor());

		// a sideways drag moves the header's and the rows' movable columns together, the first stays
		list.listview.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 200, 30, 0));
		list.listview.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 140, 32, 0));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(60, ((View) list.header.getCell(1).getParent()).getScrollX());
		DragableListViewItem shown = (DragableListViewItem) list.listview.getChildAt(0);
		assertEquals(60, ((View) shown.getCell(1).getParent()).getScrollX());
		assertEquals(0, ((View) shown.getCell(0).getParent()).getScrollX());
	}

	@Test
	public void anAccountWithoutCapitalIsToldWhyAndThePanelCollapses() throws Exception {
		PreferenceHelper.putString(activity, "user_info", "account", "10002");
		MyTradeCaptial page = StubEnv.open(2250, null);
		// Account "10002" has no capital, so the reply is shown as an alert.
		StubEnv.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("提示", dialog.getTitle().toString());
		assertEquals("没有资金账号 10002 的资金", dialog.getMessage().toString());
		// The panel collapses: the tip is hidden, the table's height becomes 20 and only the left
		// column stays visible.
		StubEnv.waitFor(() -> MyTradeCaptial.getTipView(page).getVisibility() == View.GONE);
		assertEquals(20, page.findViewById(R.id.captial_table).getLayoutParams().height);
		assertEquals(View.GONE, page.findViewById(R.id.captial_col_right).getVisibility());
		assertEquals(View.VISIBLE, page.findViewById(R.id.captial_col_left).getVisibility());
	}

	@Test
	public void sectorTablesCarryTheListPositionAcrossOnce() throws Exception {
		HexinApplication app = (HexinApplication) activity.getApplicationContext();
		BankuaiGGTable portrait = StubEnv.open(2173, "bank");
		StubEnv.waitFor(() -> BankuaiGGTable.getTableAdapter(portrait).getCount() == 3);
		// Going to the background stores the current list position, 0 here.
		portrait.onBackground();
		assertEquals(0, app.getPendingSelection().position);

		// -1 is no position: it is neither applied nor cleared
		app.setPendingSelection(new PendingSelection(-1));
		// Clearing the adapter's item makes the wait for 3 rows prove a fresh reply was applied.
		BankuaiGGTable.getTableAdapter(portrait).setItem(null);
		portrait.request();
		StubEnv.waitFor(() -> BankuaiGGTable.getTableAdapter(portrait).getCount() == 3);
		assertEquals(-1, app.getPendingSelection().position);

		app.setPendingSelection(new PendingSelection(2));
		BankuaiGeGuTableLandscape landscape = StubEnv.open(2174, "bank");
		// The landscape table applies the pending position 2 and then clears it to null, so it is
		// carried across only once.
		StubEnv.waitFor(() -> app.getPendingSelection() == null);
		assertEquals(3, landscape.simpleListAdapter.getCount());

		// Frame 2175 with "liquor"; the Moutai row is the second child, showing "2.05" in red.
		BankuaiGGDDETable dde = StubEnv.open(2175, "liquor");
		StubEnv.waitFor(() -> dde.getChildCount() == 3);
		DragableListViewItem moutai = (DragableListViewItem) dde.getChildAt(1);
		assertEquals("2.05", text(moutai, 2));
		assertEquals(0xFFFF0000, moutai.getCell(2).getCurrentTextColor());
	}

	@Test
	public void holdingsSettingsSaveTheTickedRowsAndOpenMyHoldings() throws Exception {
		ChicangSetLayout page = StubEnv.open(2176, null);
		ChicangSetTable table = (ChicangSetTable) page.findViewById(R.id.chicang_table);
		StubEnv.waitFor(() -> table.getChildCount() == 2);
		// The name "Pudong Bank" is shortened to five characters plus "..".
		assertEquals("Pudon..", ((TextView) table.getChildAt(0).findViewById(R.id.chicang_item_name)).getText().toString());

		// untick 600519: its row shows no tick once the list is bound again
		table.getChildAt(1).findViewById(R.id.chicang_item_check).performClick();
		// The tick is read again after the list rebinds, since the row view is replaced.
		StubEnv.waitFor(() -> !((CheckedTextView) table.getChildAt(1).findViewById(R.id.chicang_item_check)).isChecked());
		// a long press moves a row to the top
		table.getOnItemLongClickListener().onItemLongClick(table, table.getChildAt(1), 1, 0);
		assertEquals("600519", ChicangSetTable.getItems(table).get(0).code);
		StubEnv.waitFor(() -> "600519".equals(((TextView) table.getChildAt(0).findViewById(R.id.chicang_item_code)).getText().toString()));

		// The input takes "code=amount".
		ChicangSetLayout.getInputEdit(page).setText("000001=300");
		page.findViewById(R.id.chicang_ok).performClick();
		StubEnv.waitFor(() -> opened.size() == 1);
		assertEquals(2250, opened.get(0).getFrameId());
		// Two stocks are saved, 600000 and the typed 000001 with amount 300, while the unticked
		// 600519 is deleted.
		assertEquals("已保存 2 只股票", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals("300", StubData.select("holdings", "code", "000001").get(0).get("amount"));
		assertTrue(StubData.select("holdings", "code", "600519").isEmpty());
	}

	// 确定 before the query is answered: the page takes the typed code with no rows yet
	@Test
	public void okBeforeTheHoldingsArriveSavesTheTypedCode() throws Exception {
		CountDownLatch tapped = new CountDownLatch(1);
		// The query answer blocks on the latch until OK has been pressed, then replies with an
		// empty string.
		StubServer.answer(ChicangSetLayout.PAGE_QUERY, r -> {
			try {
				tapped.await();
			} catch (InterruptedException e) {
			}
			return "";
		});
		ChicangSetLayout page = StubEnv.open(2176, null);
		ChicangSetLayout.getInputEdit(page).setText("000001=300");
		page.findViewById(R.id.chicang_ok).performClick();
		tapped.countDown();
		// The normal answers are registered again so the save request gets its regular reply.
		TableAnswers.register();
		StubEnv.waitFor(() -> opened.size() == 1);
		// With no rows loaded only the typed code is saved.
		assertEquals("已保存 1 只股票", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void inputsDropACharacterThatBreaksTheirRulesAndAFailedSaveStaysPut() throws Exception {
		ChicangSetLayout page = StubEnv.open(2176, null);
		ChicangSetTable table = (ChicangSetTable) page.findViewById(R.id.chicang_table);
		StubEnv.waitFor(() -> table.getChildCount() == 2);
		EditText input = ChicangSetLayout.getInputEdit(page);
		// The input drops "x" but keeps digits and "=".
		input.setText("12345");
		type(input, "x");
		assertEquals("12345", input.getText().toString());
		type(input, "6=");
		assertEquals("123456=", input.getText().toString());
		EditText cost = ChicangSettingItemView.getSettingEdit((ChicangSettingItemView) table.getChildAt(0));
		// The cost field keeps three decimals: "5" makes "9.805" and the next "1" is dropped.
		cost.setText("9.80");
		type(cost, "5");
		type(cost, "1");
		assertEquals("9.805", cost.getText().toString());

		// 123456 has no quote: the save is refused and the page stays
		page.findViewById(R.id.chicang_ok).performClick();
		// Code 123456 has no quote, so the save is refused with an alert.
		StubEnv.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("没有股票 123456", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// Nothing is opened and the existing holding 600000 is still stored.
		assertTrue(opened.isEmpty());
		assertFalse(StubData.select("holdings", "code", "600000").isEmpty());
	}
}
