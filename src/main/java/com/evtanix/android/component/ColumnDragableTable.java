/*
 * A header row plus a DragableListView showing a table that is fetched one segment at a time.
 * request asks for rows from 0. receive builds a TableModel from a table response and, when it has
 * rows or a total, stores it in model and sends message 101 to handler. Scrolling calls
 * requestVisibleRows, which records the wanted segment in requestStart and requestCount and
 * schedules message 102. Subclasses reshape the request through requestText, the model through
 * newModel, and the rows through a preset simpleListAdapter.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.evtanix.plat.android.R;

import unnamed.AppUtil;
import unnamed.ColumnAdapter;
import unnamed.ColumnHandler;
import unnamed.DataListener;
import unnamed.HeaderRefreshRunnable;
import unnamed.LoanResponse;
import unnamed.NetResponse;
import unnamed.PageLifecycle;
import unnamed.PushAction;
import unnamed.RequestRegistry;
import unnamed.TableModel;
import unnamed.ToastRunnable;

/**
 * 列可拖动的行情表：表头和各行第一列固定，其余列随横向拖动一起移动。按页面号分段请求数据，
 * 未取到的行显示“加载中”占位，滚到占位行时再请求那一段。
 * 应答为表格：列 id 对应各列，附加数据给出总行数、首行位置、列标题和各列颜色。
 */
public class ColumnDragableTable extends LinearLayout implements PageLifecycle, DataListener {

	// 请求控件：起始行、行数、板块代码
	public static final int CTRL_START = 36001;
	public static final int CTRL_COUNT = 36002;
	public static final int CTRL_SECTOR = 36003;
	// 应答附加数据：总行数、首行位置、列标题（\t 分隔）；列 id 加 COLOR_BASE 为该列各行颜色（RGB 十六进制，\t 分隔）
	public static final int EXTRA_TOTAL = 36004;
	public static final int EXTRA_START = 36005;
	public static final int EXTRA_TITLES = 36006;
	/**
	 * Example: the colors for the column with id 7 are read from extra 100007.
	 */
	public static final int COLOR_BASE = 100000;
	public static final int PAGE_RANKING = 4049;

	// 占位行第一列的文字
	public String loading;
	public LayoutInflater inflater;
	public DragableListViewItem header;
	public DragableListView listview;
	public ColumnAdapter simpleListAdapter;

	protected ColumnHandler handler = new ColumnHandler(this);
	// 请求的页面号；基类的页面号由运行参数给出，不带参数打开（分类排名 2203）时为排名页
	protected int frameId = PAGE_RANKING;
	/**
	 * parseRuntimeParam sets frameId and pageId to the same value.
	 */
	protected int pageId = PAGE_RANKING;
	// 每段请求的行数
	protected int pageRows = 20;
	/**
	 * These hold the segment last asked for. requestVisibleRows compares against them, so the same
	 * segment is not requested again while scrolling.
	 */
	protected int requestStart;
	protected int requestCount;
	// 最近一次应答的数据，由网络线程给出，101 时交给适配器
	protected TableModel model;

	public ColumnDragableTable(Context context) {
		super(context);
	}

	public ColumnDragableTable(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		inflater = LayoutInflater.from(getContext());
		loading = getResources().getString(R.string.table_loading);
		// The header is inflated with no parent, then added as the first child so it stays above
		// the list.
		header = (DragableListViewItem) inflater.inflate(R.layout.table_row_default, null);
		listview = new DragableListView(getContext());
		addView(header);
		// Zero height with weight 1 gives the list all the height left under the header.
		addView(listview, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		// A subclass may assign its own adapter before inflation finishes; this default is used
		// only when none was set.
		if (simpleListAdapter == null) {
			simpleListAdapter = new ColumnAdapter(this);
		}
		listview.setAdapter(simpleListAdapter);
		listview.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int state) {
			}

			public void onScroll(AbsListView view, int first, int visible, int total) {
				// onScroll fires on every scroll change, not only when scrolling stops, which is
				// why requestVisibleRows delays its request.
				requestVisibleRows(first, visible);
			}
		});
	}

	// 101：新数据交给适配器，刷新表头
	public void dataSetChanged() {
		simpleListAdapter.setModel(model);
		post(new HeaderRefreshRunnable(this, model, model.getTitles(), titleColors(model.getColCount())));
	}

	// 102：请求当前段
	public void defaultRequest() {
		AppUtil.sendRequest(frameId, pageId, RequestRegistry.getInstanceId(this), requestText());
	}

	// 请求正文：起始行和行数
	protected String requestText() {
		return ctrlText(CTRL_START, requestStart, CTRL_COUNT, requestCount);
	}

	// 各表格的数据对象；pageId 为页面号，适配器按它选行布局
	protected TableModel newModel() {
		TableModel m = new TableModel(this);
		m.pageId = pageId;
		return m;
	}

	// 看到的行不在已取到的一段中时，隔一会儿（滚动停下）请求从第一个可见行起的一段
	private void requestVisibleRows(int first, int visible) {
		// Example: the model starts at 0 with 20 of 100 rows, and first is 25 with 10 visible. Row
		// 35 lies past the 20 loaded rows while more exist, so requestStart becomes 25 and
		// requestCount becomes max(20, 10) = 20. Rows above the loaded segment (first < start)
		// count as missing too.
		TableModel m = model;
		if (m == null || visible == 0) {
			return;
		}
		int start = m.getVisibleStart();
		boolean missing = first < start || (first + visible > start + m.getRowCount() && start + m.getRowCount() < m.getTotalRows());
		int count = Math.max(pageRows, visible);
		// An unchanged segment is skipped, so nothing is resent while the same request is pending.
		// Removing message 102 before re-sending it with a 300 ms delay means a fling requests
		// only the spot where it stops.
		if (missing && (first != requestStart || count != requestCount)) {
			requestStart = first;
			requestCount = count;
			handler.removeMessages(102);
			handler.sendEmptyMessageDelayed(102, 300);
		}
	}

	@Override
	public void request() {
		requestStart = 0;
		requestCount = pageRows;
		defaultRequest();
	}

	@Override
	public void receive(NetResponse response) {
		if (response instanceof LoanResponse) {
			TableModel m = newModel();
			fillModel(m, (LoanResponse) response);
			// An empty reply does not replace model, so the rows already shown stay.
			if (m.getTotalRows() > 0 || m.getRowCount() > 0) {
				model = m;
				handler.sendEmptyMessage(101);
				return;
			}
		}
		// 出错或没有数据
		post(new ToastRunnable(this));
	}

	// 按数据对象的列 id 取应答各列；数据对象没有给列 id 和标题时用应答的
	protected static void fillModel(TableModel m, LoanResponse r) {
		// Column ids or titles preset by newModel take precedence over the reply's, which lets a
		// subclass choose and order the columns.
		if (m.getColumnIds() == null) {
			m.setColumnIds(r.getDataIds());
		}
		if (m.titles == null) {
			m.titles = split(r.getExtraData(EXTRA_TITLES));
		}
		m.setColCount(m.getColumnIds().length);
		m.setRowCount(r.getRowCount());
		m.setCellValues(cells(r, m.getColumnIds()));
		m.setColorValues(colors(r, m.getColumnIds()));
		m.setTotalRows(intExtra(r, EXTRA_TOTAL));
		m.setVisibleStart(intExtra(r, EXTRA_START));
	}

	// 各行按列 id 排列的文字，应答中没有的列为 "--"
	public static String[][] cells(LoanResponse r, int[] ids) {
		String[][] cells = new String[r.getRowCount()][ids.length];
		for (int c = 0; c < ids.length; c++) {
			String[] column = r.getColumnData(ids[c]);
			for (int row = 0; row < cells.length; row++) {
				// Each column array must hold at least getRowCount entries.
				cells[row][c] = column != null ? column[row] : "--";
			}
		}
		return cells;
	}

	// 各行按列 id 排列的颜色（RGB），没有给颜色的列为白色
	public static int[][] colors(LoanResponse r, int[] ids) {
		int[][] colors = new int[r.getRowCount()][ids.length];
		for (int c = 0; c < ids.length; c++) {
			String[] rgb = split(r.getExtraData(ids[c] + COLOR_BASE));
			for (int row = 0; row < colors.length; row++) {
				// The text is parsed as hex with no alpha byte, so "ff0000" gives 0xFF0000.
				colors[row][c] = rgb != null ? Integer.parseInt(rgb[row], 16) : 0xFFFFFF;
			}
		}
		return colors;
	}

	public static String[] split(Object extra) {
		// The limit -1 keeps trailing empty fields, so "a\t\t" yields three entries and positions
		// stay aligned with columns or rows.
		return extra == null ? null : extra.toString().split("\t", -1);
	}

	public static int intExtra(LoanResponse r, int id) {
		Object v = r.getExtraData(id);
		// A missing extra reads as 0. Surrounding spaces are trimmed, but non-numeric text throws
		// NumberFormatException.
		return v == null ? 0 : Integer.parseInt(v.toString().trim());
	}

	// ctrlText(id0, value0, id1, value1, ...)
	public static String ctrlText(Object... idValues) {
		// Example: ctrlText(36001, 0, 36002, 20) gives ctrlcount=2, then ctrlid_0=36001,
		// ctrlvalue_0=0, ctrlid_1=36002 and ctrlvalue_1=20, each starting a new CRLF line. An odd
		// trailing argument is dropped by the integer division.
		StringBuilder sb = new StringBuilder("ctrlcount=").append(idValues.length / 2);
		for (int k = 0; k < idValues.length / 2; k++) {
			sb.append("\r\nctrlid_").append(k).append('=').append(idValues[2 * k]);
			sb.append("\r\nctrlvalue_").append(k).append('=').append(idValues[2 * k + 1]);
		}
		return sb.toString();
	}

	// 表头文字颜色
	protected int[] titleColors(int count) {
		int[] colors = new int[count];
		java.util.Arrays.fill(colors, getResources().getColor(R.color.table_title));
		return colors;
	}

	// 运行参数为整数时是要请求的页面号
	@Override
	public void parseRuntimeParam(PushAction action) {
		// A null action or a non-Integer value keeps the current page numbers.
		if (action != null && action.getValue() instanceof Integer) {
			pageId = (Integer) action.getValue();
			frameId = pageId;
		}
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
		// A pending 102 is dropped first, so a queued segment request cannot fire after the table
		// is removed.
		handler.removeMessages(102);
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

	/**
	 * 表格的列表：横向拖动时表头和各行的可移动列一起移动，竖向照常滚动。
	 */
	public static class DragableListView extends ListView {

		/**
		 * offset is the horizontal shift applied to the header and to every row. It is clamped
		 * between 0 and the header's scroll range, and with no header that range is 0, so nothing
		 * shifts.
		 */
		private DragableListViewItem listHeader;
		private int offset;
		private float downX;
		private float downY;
		private float lastX;
		private boolean dragging;

		public DragableListView(Context context) {
			super(context);
		}

		// 和各行一起移动的表头
		public void setListHeader(DragableListViewItem header) {
			listHeader = header;
			// The header takes the rows' current shift at once.
			header.scrollColumns(offset);
		}

		/**
		 * Once the finger has moved horizontally more than the touch slop and more than it moved
		 * vertically, the gesture becomes a column drag until it ends. From then on the list never
		 * sees its moves or its release.
		 */
		@Override
		public boolean dispatchTouchEvent(MotionEvent ev) {
			switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downX = lastX = ev.getX();
				downY = ev.getY();
				dragging = false;
				break;
			case MotionEvent.ACTION_MOVE:
				float dx = Math.abs(ev.getX() - downX);
				if (!dragging && dx > ViewConfiguration.get(getContext()).getScaledTouchSlop() && dx > Math.abs(ev.getY() - downY)) {
					// 横向拖动开始：列表取消自己的按下和滚动
					dragging = true;
					MotionEvent cancel = MotionEvent.obtain(ev);
					cancel.setAction(MotionEvent.ACTION_CANCEL);
					// The cancel copy makes the list drop its pressed row and any scroll it has
					// started, before later moves are consumed here.
					super.dispatchTouchEvent(cancel);
					cancel.recycle();
				}
				if (dragging) {
					// dx is the last x minus the current x, so a finger moving left raises offset:
					// moving from 200 to 180 adds 20 pixels.
					moveColumns((int) (lastX - ev.getX()));
					lastX = ev.getX();
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (dragging) {
					dragging = false;
					return true;
				}
				break;
			}
			return super.dispatchTouchEvent(ev);
		}

		private void moveColumns(int dx) {
			int range = listHeader == null ? 0 : listHeader.getScrollRange();
			offset = Math.max(0, Math.min(range, offset + dx));
			applyOffset();
		}

		private void applyOffset() {
			if (listHeader != null) {
				listHeader.scrollColumns(offset);
			}
			for (int i = 0; i < getChildCount(); i++) {
				if (getChildAt(i) instanceof DragableListViewItem) {
					((DragableListViewItem) getChildAt(i)).scrollColumns(offset);
				}
			}
		}

		// 新放上的行也移到当前位置
		@Override
		protected void layoutChildren() {
			super.layoutChildren();
			applyOffset();
		}
	}
}
