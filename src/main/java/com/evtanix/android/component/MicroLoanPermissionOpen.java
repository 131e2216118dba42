/*
 * Shows a single-choice list of loan permissions built from a table response and submits the
 * checked one. request clears the selection and asks for the list page. receive turns each table
 * row into a PermissionItem, with the open column marking rows that are already open, swaps in the
 * new list and posts message 1 to the handler. PermissionListAdapter gets the page in
 * onFinishInflate, and the static accessors let code outside this class read the list and set
 * selectedPosition. Pressing open sends the checked item's name, and the result dialog's button
 * calls request again.
 */
package com.evtanix.android.component;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.evtanix.plat.android.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppUtil;
import unnamed.DataListener;
import unnamed.DataResponse;
import unnamed.LoanResponse;
import unnamed.NetResponse;
import unnamed.PageLifecycle;
import unnamed.PermissionHandler;
import unnamed.PermissionItem;
import unnamed.PermissionListAdapter;
import unnamed.PushAction;
import unnamed.RequestRegistry;
import unnamed.ToastUtil;

/**
 * 小微贷权限开通：权限单选列表，已开通的不能勾选；勾选一项后按开通提交，显示结果并重新查询。
 */
public class MicroLoanPermissionOpen extends LinearLayout implements View.OnClickListener, PageLifecycle, DataListener {

	// 页面号、请求页和列 id
	public static final int FRAME_ID = 3114;
	/**
	 * Pages sent with FRAME_ID: PAGE_LIST fetches the table and PAGE_OPEN submits the chosen name.
	 */
	public static final int PAGE_LIST = 21530;
	public static final int PAGE_OPEN = 21531;
	/**
	 * Column ids of the list table; COL_NAME is also the single control id of the open request.
	 */
	public static final int COL_NAME = 36831;
	public static final int COL_CONTENT = 36832;
	public static final int COL_OPEN = 36833;

	/**
	 * Raw list of PermissionItem, null until the first table response, and replaced as a whole
	 * object on every response.
	 */
	private List permissionList;
	private PermissionListAdapter listAdapter;
	private Handler handler = new PermissionHandler(this);
	/**
	 * -1 means nothing is chosen; request resets it because a fresh list makes old row indices
	 * meaningless.
	 */
	private int selectedPosition = -1;

	public MicroLoanPermissionOpen(Context context) {
		super(context);
	}

	public MicroLoanPermissionOpen(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		listAdapter = new PermissionListAdapter(this);
		((ListView) findViewById(R.id.permission_list)).setAdapter(listAdapter);
		findViewById(R.id.permission_open_button).setOnClickListener(this);
	}

	public static List getPermissionList(MicroLoanPermissionOpen page) {
		return page.permissionList;
	}

	public static PermissionListAdapter getListAdapter(MicroLoanPermissionOpen page) {
		return page.listAdapter;
	}

	/**
	 * Lets other classes record the chosen row; onClick still requires that row to be checked
	 * before it sends anything.
	 */
	public static void setSelectedPosition(MicroLoanPermissionOpen page, int position) {
		page.selectedPosition = position;
	}

	// 全部取消勾选
	public void resetList() {
		// Clears every check mark, then posts message 1, the same message receive posts after
		// building a new list.
		for (Object item : permissionList) {
			((PermissionItem) item).setChecked(false);
		}
		handler.sendEmptyMessage(1);
	}

	// 已开通的权限
	public boolean isPermissionOpen(int position) {
		// isEnabled holds the open flag that receive set from COL_OPEN, so true means the
		// permission is already open.
		return ((PermissionItem) permissionList.get(position)).isEnabled();
	}

	// 开通所选权限
	@Override
	public void onClick(View v) {
		// Both tests are needed. The index may be -1, or it may point at an item that is no longer
		// checked, for example after resetList. With selectedPosition 2 and item 2 unchecked, the
		// toast still shows.
		if (selectedPosition < 0 || !((PermissionItem) permissionList.get(selectedPosition)).isChecked()) {
			ToastUtil.makeText(getContext(), "请选择要开通的权限", 2000, 1).show();
			return;
		}
		String name = ((PermissionItem) permissionList.get(selectedPosition)).getTitle();
		// The body is CRLF-joined key lines in the ctrlcount / ctrlid_n / ctrlvalue_n form, here
		// with one control: COL_NAME set to the item's title.
		AppUtil.sendRequest(FRAME_ID, PAGE_OPEN, RequestRegistry.getInstanceId(this),
				"ctrlcount=1\r\nctrlid_0=" + COL_NAME + "\r\nctrlvalue_0=" + name);
	}

	@Override
	public void request() {
		selectedPosition = -1;
		AppUtil.sendRequest(FRAME_ID, PAGE_LIST, RequestRegistry.getInstanceId(this), "");
	}

	@Override
	public void receive(NetResponse response) {
		if (response instanceof LoanResponse) {
			LoanResponse table = (LoanResponse) response;
			List list = new ArrayList();
			for (int i = 0; i < table.getRowCount(); i++) {
				PermissionItem item = new PermissionItem(this);
				item.setTitle(table.getColumnData(COL_NAME)[i]);
				item.setContent(table.getColumnData(COL_CONTENT)[i]);
				// Only the exact string "1" marks a row as open; any other value, or null, leaves
				// it closed.
				item.setEnabled("1".equals(table.getColumnData(COL_OPEN)[i]));
				list.add(item);
			}
			permissionList = list;
			handler.sendEmptyMessage(1);
		} else if (response instanceof DataResponse) {
			final DataResponse resp = (DataResponse) response;
			// The dialog is built in a Runnable posted to the handler, so it is created on the
			// handler's thread and not on the thread that called receive.
			handler.post(new Runnable() {
				public void run() {
					new AlertDialog.Builder(getContext()).setTitle(resp.getCaption()).setMessage(resp.getContent())
							.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									// Querying again after OK refreshes the open flags and clears
									// the selection.
									request();
								}
							}).show();
				}
			});
		}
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

	@Override
	public void onBackground() {
	}

	@Override
	public void onForeground() {
	}

	@Override
	public void onPageFinishInflate() {
	}

	@Override
	public void parseRuntimeParam(PushAction action) {
	}
}
