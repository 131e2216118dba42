/*
 * Holdings setup form. request() loads the saved holdings into ChicangSetTable as ChicangItems. On
 * confirm, an optional stock from the input box is added, edits from on-screen rows are read back
 * into their items, and the checked items are sent to PAGE_SAVE as one control. The reply shows a
 * dialog, and a result code of 0 posts a RequestSender with the input text saved at confirm time.
 */
package com.evtanix.android.component;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import com.evtanix.plat.android.R;

import unnamed.AppUtil;
import unnamed.ChicangItem;
import unnamed.DataListener;
import unnamed.DataResponse;
import unnamed.LayoutTextWatcher;
import unnamed.LoanResponse;
import unnamed.NetResponse;
import unnamed.NoOpDialogClickListener;
import unnamed.PageLifecycle;
import unnamed.PushAction;
import unnamed.RequestRegistry;
import unnamed.RequestSender;

/**
 * 持仓设置：列出已设的持仓，可改成本价和数量、勾选、移动；输入框可加一只股票（“代码”或
 * “代码=数量”）。确定后保存勾选的各行，保存成功且输入了完整的一项时转到我的持仓。
 */
public class ChicangSetLayout extends LinearLayout implements PageLifecycle, DataListener, View.OnClickListener {

	// 查询：各行为代码、名称、成本价、数量；保存：请求带各行“代码,成本价,数量”，以 ; 分隔
	public static final int PAGE_QUERY = 6971;
	public static final int PAGE_SAVE = 6972;
	public static final int CTRL_HOLDINGS = 36020;
	private static final int[] COLUMN_IDS = { 4, 55, 37, 36 };

	/**
	 * One to six digits, or a six-digit code, "=", and up to nine digits. For example,
	 * "600000=100" matches the second pattern.
	 */
	private static final Pattern INPUT_PATTERN = Pattern.compile("\\d{1,6}");
	private static final Pattern ALT_INPUT_PATTERN = Pattern.compile("\\d{6}=\\d{0,9}");

	private EditText input;
	private ChicangSetTable table;
	// 最近一次保存时输入框的内容
	private String savedInput;

	public ChicangSetLayout(Context context) {
		super(context);
	}

	public ChicangSetLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		input = (EditText) findViewById(R.id.chicang_input);
		input.addTextChangedListener(new LayoutTextWatcher(this));
		table = (ChicangSetTable) findViewById(R.id.chicang_table);
		findViewById(R.id.chicang_ok).setOnClickListener(this);
	}

	public static Pattern getInputPattern() {
		return INPUT_PATTERN;
	}

	public static Pattern getAltInputPattern() {
		return ALT_INPUT_PATTERN;
	}

	public static EditText getInputEdit(ChicangSetLayout layout) {
		return layout.input;
	}

	@Override
	public void request() {
		AppUtil.sendRequest(PAGE_QUERY, PAGE_QUERY, RequestRegistry.getInstanceId(this), "");
	}

	// 确定：加上输入的股票，收下各行的输入，保存勾选的各行
	@Override
	public void onClick(View v) {
		String text = input.getText().toString();
		// The split is at the first "=" only. "600000=100" gives code "600000" and amount "100",
		// while "600000" alone gives an amount of "".
		String[] codeAmount = text.split("=", 2);
		// Only the length is checked here. A six-character code is marked checked and added with
		// an empty cost.
		if (codeAmount[0].length() == 6) {
			ChicangSetTable.getCheckedCodes(table).add(codeAmount[0]);
			ChicangSetTable.getAdapter(table).addItem(new ChicangItem(AppUtil.findStockName(codeAmount[0]), codeAmount[0], "",
					codeAmount.length > 1 ? codeAmount[1] : ""));
		}
		// Only rows on screen have views. Child i is item firstVisible+i, so with first visible
		// 10, child 2 updates item 12.
		for (int i = 0; i < table.getChildCount(); i++) {
			ChicangItem item = ChicangSetTable.getItems(table).get(table.getFirstVisiblePosition() + i);
			item.primaryInput = ((EditText) table.getChildAt(i).findViewById(R.id.chicang_item_primary)).getText().toString();
			item.secondaryInput = ((EditText) table.getChildAt(i).findViewById(R.id.chicang_item_secondary)).getText().toString();
		}
		StringBuilder holdings = new StringBuilder();
		for (ChicangItem item : ChicangSetTable.getItems(table)) {
			if (ChicangSetTable.getCheckedCodes(table).contains(item.code)) {
				// Items are joined as code,cost,amount with ";" between them, for example
				// "600000,10.5,100;000001,,200". Unchecked items are left out.
				holdings.append(holdings.length() > 0 ? ";" : "").append(item.code).append(',').append(item.primaryInput)
						.append(',').append(item.secondaryInput);
			}
		}
		// The text is saved before the box is cleared, because the success path reads it after the
		// reply.
		savedInput = text;
		input.setText("");
		AppUtil.sendRequest(PAGE_SAVE, PAGE_SAVE, RequestRegistry.getInstanceId(this),
				ColumnDragableTable.ctrlText(CTRL_HOLDINGS, holdings));
	}

	@Override
	public void receive(NetResponse response) {
		if (response instanceof LoanResponse) {
			String[][] cells = ColumnDragableTable.cells((LoanResponse) response, COLUMN_IDS);
			final List<ChicangItem> items = new ArrayList<ChicangItem>();
			for (String[] row : cells) {
				// The columns come in code, name, cost, amount order, and ChicangItem takes name
				// first, so row[1] and row[0] swap places.
				items.add(new ChicangItem(row[1], row[0], row[2], row[3]));
			}
			post(new Runnable() {
				public void run() {
					table.setItems(items);
				}
			});
		} else if (response instanceof DataResponse) {
			final DataResponse result = (DataResponse) response;
			post(new Runnable() {
				public void run() {
					new AlertDialog.Builder(getContext()).setTitle(result.getCaption()).setMessage(result.getContent())
							.setPositiveButton(R.string.captial_ok, new NoOpDialogClickListener(ChicangSetLayout.this)).show();
				}
			});
			// A dialog is shown for any DataResponse. Only result code 0 goes on with the saved
			// input.
			if (result.getResultCode() == 0) {
				post(new RequestSender(this, savedInput));
			}
		}
	}

	@Override
	public void parseRuntimeParam(PushAction action) {
	}

	@Override
	public void onPageFinishInflate() {
	}

	@Override
	public void onForeground() {
	}

	@Override
	public void onBackground() {
	}

	@Override
	public void onRemove() {
		RequestRegistry.unregister(this);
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
