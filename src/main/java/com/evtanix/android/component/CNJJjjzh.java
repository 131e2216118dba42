/*
 * Fund conversion page built on the draggable table. The table query uses FRAME_ID and PAGE_TABLE,
 * and responses are mapped through CNJJjjsg.messageOf to CnjjConvertHandler. The first clicked row
 * fills the three source inputs and later clicks fill the target inputs. Confirm submits the
 * source code, target code and share count to PAGE_SUBMIT. After a result, the selection is reset
 * and the table is queried again.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.evtanix.plat.android.R;

import unnamed.AppUtil;
import unnamed.CNJJModel;
import unnamed.CtrlDataMessage;
import unnamed.HideKeyboardRunnable;
import unnamed.LoanResponse;
import unnamed.NetResponse;
import unnamed.CnjjConvertHandler;
import unnamed.RequestRegistry;
import unnamed.RowHolder;

/**
 * 场内基金转换：基金表（代码、名称、持有份额、净值）。先点的一行为转出基金，之后点的为转入基金，
 * 填写份额后提交；结果显示后清空六个输入框（7）并重查基金表。
 */
public class CNJJjjzh extends ColumnDragableTable implements View.OnClickListener, AdapterView.OnItemClickListener {

	public static final int FRAME_ID = 2677;
	// 基金表和转换提交的页面号
	public static final int PAGE_TABLE = 20606;
	public static final int PAGE_SUBMIT = 20607;
	// 提交控件：转出代码、转入代码、份额
	public static final int CTRL_FROM = 36808;
	public static final int CTRL_TO = 36809;
	public static final int CTRL_SHARES = 36810;
	private static final int[] COLUMN_IDS = { 2102, 2103, 36806, 36807 };
	private static final String[] TITLES = { "代码", "名称", "持有份额", "净值" };

	private CnjjConvertHandler messageHandler = new CnjjConvertHandler(this);
	// 选中的转出基金
	private RowHolder picked;
	private EditText[] inputs = new EditText[6];
	private TextView resultView;

	{
		// Instance initializers run after the superclass constructor, so these IDs are not set
		// while that constructor runs. They are in place by onFinishInflate and request().
		frameId = FRAME_ID;
		pageId = PAGE_TABLE;
	}

	public CNJJjjzh(Context context) {
		super(context);
	}

	public CNJJjjzh(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		int[] ids = { R.id.cnjj_from_code, R.id.cnjj_from_name, R.id.cnjj_from_shares, R.id.cnjj_to_code,
				R.id.cnjj_to_name, R.id.cnjj_shares };
		for (int i = 0; i < ids.length; i++) {
			inputs[i] = (EditText) findViewById(ids[i]);
		}
		resultView = (TextView) findViewById(R.id.cnjj_result);
		findViewById(R.id.cnjj_confirm).setOnClickListener(this);
		listview.setOnItemClickListener(this);
	}

	public static int[] getCnjjColumnIds(CNJJjjzh page) {
		return COLUMN_IDS;
	}

	public static String[] getCnjjTitles(CNJJjjzh page) {
		return TITLES;
	}

	public static TextView fromCodeInput(CNJJjjzh page) {
		return page.inputs[0];
	}

	public static TextView fromNameInput(CNJJjjzh page) {
		return page.inputs[1];
	}

	public static TextView fromSharesInput(CNJJjjzh page) {
		return page.inputs[2];
	}

	public static TextView toCodeInput(CNJJjjzh page) {
		return page.inputs[3];
	}

	public static TextView toNameInput(CNJJjjzh page) {
		return page.inputs[4];
	}

	public static TextView sharesInput(CNJJjjzh page) {
		return page.inputs[5];
	}

	// 3：基金表
	public static void handleLoanResponse(CNJJjjzh page, LoanResponse table) {
		CNJJModel m = new CNJJModel(page);
		// A new model is filled and swapped in whole, then dataSetChanged redraws from it.
		fillModel(m, table);
		page.model = m;
		page.dataSetChanged();
	}

	// 4：转换结果，显示后清空输入（7），份额已变，重查基金表
	public static void handleCtrlData(CNJJjjzh page, CtrlDataMessage ctrl) {
		page.resultView.setText(ctrl.getCtrlContent(CNJJjjsg.CTRL_MESSAGE));
		// Clearing picked means the next click chooses a new source fund.
		page.picked = null;
		page.messageHandler.sendEmptyMessage(7);
		// The table is queried again right after the result so that the held shares are current.
		page.request();
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The model holds only a window of rows. With visible start 20, list position 25 reads row
		// 5.
		String[] row = model.getCellValues()[position - model.getVisibleStart()];
		if (picked == null) {
			picked = new RowHolder(this);
			picked.anchorView = view;
			picked.position = position;
			inputs[0].setText(row[0]);
			inputs[1].setText(row[1]);
			inputs[2].setText(row[2]);
		} else {
			inputs[3].setText(row[0]);
			inputs[4].setText(row[1]);
		}
	}

	public void onClick(View v) {
		post(new HideKeyboardRunnable(this, v));
		// Only the two codes and the share count are sent. Keyboard hiding is posted rather than
		// run at once.
		AppUtil.sendRequest(frameId, PAGE_SUBMIT, RequestRegistry.getInstanceId(this), ctrlText(CTRL_FROM,
				inputs[0].getText(), CTRL_TO, inputs[3].getText(), CTRL_SHARES, inputs[5].getText()));
	}

	@Override
	public void receive(NetResponse response) {
		messageHandler.obtainMessage(CNJJjjsg.messageOf(response), response).sendToTarget();
	}
}
