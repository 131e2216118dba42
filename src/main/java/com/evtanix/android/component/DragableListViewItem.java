/*
 * Row view whose first cell is fixed and whose other cells sit in one inner horizontal layout that
 * scrollColumns shifts as a whole. Cells are built on the first setValues call and then added or
 * removed to match each new value count, so one row can be reused for rows of any width.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.TableModel;

/**
 * 可拖动表格的一行（也用作表头）：第一列固定，其余各列放在一个可横向移动的容器中，
 * 由列表按拖动的距离一起移动。
 */
public class DragableListViewItem extends LinearLayout {

	// 列宽（dp）
	private static final int COLUMN_WIDTH = 80;

	private TextView fixedCell;
	private LinearLayout scrollCells;
	private TableModel model;

	public DragableListViewItem(Context context) {
		super(context);
	}

	public DragableListViewItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	// 表头所显示的表格数据
	public void setModel(TableModel model) {
		this.model = model;
	}

	// 各列文字和颜色，颜色按原值使用（调用方已补足透明度）
	public void setValues(String[] values, int[] colors) {
		if (fixedCell == null) {
			fixedCell = newCell();
			addView(fixedCell);
			scrollCells = new LinearLayout(getContext());
			addView(scrollCells, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
		// One value gives only the fixed cell and no scrolling cells, and zero values also give
		// none; colors must be at least as long as values.
		int scrollCount = Math.max(values.length - 1, 0);
		while (scrollCells.getChildCount() < scrollCount) {
			scrollCells.addView(newCell());
		}
		while (scrollCells.getChildCount() > scrollCount) {
			scrollCells.removeViewAt(scrollCells.getChildCount() - 1);
		}
		for (int i = 0; i < values.length; i++) {
			TextView cell = getCell(i);
			cell.setText(values[i]);
			cell.setTextColor(colors[i]);
		}
	}

	// 带页面号的行（4816）：该页面的行样式已由其行布局给出
	public void setValues(String[] values, int[] colors, int pageId) {
		setValues(values, colors);
	}

	public TextView getCell(int column) {
		// Column 0 is the fixed cell and column n is child n - 1 of the scrolling part; before the
		// first setValues call neither exists.
		return column == 0 ? fixedCell : (TextView) scrollCells.getChildAt(column - 1);
	}

	// 可移动各列左移 offset 像素
	public void scrollColumns(int offset) {
		if (scrollCells != null) {
			scrollCells.scrollTo(offset, 0);
		}
	}

	// 可移动的最大距离：可移动各列总宽减去可见宽度
	public int getScrollRange() {
		if (scrollCells == null) {
			return 0;
		}
		// Five scrolling cells of 80 dp at density 2 are 800 px; with 500 px visible the range is
		// 300 px, and it never drops below 0.
		return Math.max(scrollCells.getChildCount() * columnWidth() - scrollCells.getWidth(), 0);
	}

	private TextView newCell() {
		TextView cell = new TextView(getContext());
		cell.setGravity(Gravity.CENTER);
		cell.setSingleLine(true);
		cell.setLayoutParams(new LayoutParams(columnWidth(), LayoutParams.WRAP_CONTENT));
		return cell;
	}

	private int columnWidth() {
		return (int) (COLUMN_WIDTH * getResources().getDisplayMetrics().density);
	}
}
