/*
 * Landscape, column-draggable version of the sector stock table. It reuses BankuaiGGTable's page
 * number and pages through rows using the inherited requestStart and requestCount. After each data
 * change it posts a BankuaiGeGuRefreshTask, and on going to the background it saves its first
 * visible row through the same shared slot the portrait table uses.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;

import unnamed.BankuaiGeGuRefreshTask;
import unnamed.PushAction;

/**
 * 板块个股（横屏）：可拖动列的成分股表，运行参数给出板块代码。取到数据后滚到
 * 上一个板块个股表留下的位置（只用一次），离开时也记下自己的位置。
 */
public class BankuaiGeGuTableLandscape extends ColumnDragableTable {

	private String sector;

	public BankuaiGeGuTableLandscape(Context context) {
		super(context);
	}

	public BankuaiGeGuTableLandscape(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		// Both IDs are set before super.onFinishInflate(), so the superclass sees them during its
		// setup.
		frameId = BankuaiGGTable.PAGE_GEGU;
		pageId = BankuaiGGTable.PAGE_GEGU;
		super.onFinishInflate();
	}

	@Override
	public void parseRuntimeParam(PushAction action) {
		sector = (String) action.getValue();
	}

	@Override
	protected String requestText() {
		// The sector plus the window start and count, so each request fetches only the rows being
		// shown.
		return ctrlText(CTRL_SECTOR, sector, CTRL_START, requestStart, CTRL_COUNT, requestCount);
	}

	@Override
	public void dataSetChanged() {
		super.dataSetChanged();
		// The refresh task is posted after the superclass has updated the table, so it runs once
		// the new data is in place.
		post(new BankuaiGeGuRefreshTask(this));
	}

	@Override
	public void onBackground() {
		BankuaiGGTable.savePosition(this, listview.getFirstVisiblePosition());
	}
}
