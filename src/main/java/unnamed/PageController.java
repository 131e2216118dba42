/*
 * Every page opened by show() follows one sequence. The layout is looked up by frame id and
 * wrapped in a BaseFrame or TradeFrame, the previous frame is backgrounded or removed, the page
 * lifecycle runs, listeners are told, and the new frame comes to the foreground. currentFrame and
 * history hold all navigation state: a tab switch empties history, and back pops it. initialize
 * must run before any tab is shown, because tabFrames stays null until then.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import java.util.ArrayList;
import java.util.Stack;

import com.evtanix.plat.android.Hexin;

/**
 * 页面框架：按页面号从页面布局生成页面，放进主界面；底部标签各有一个根页面，
 * 页面请求在当前标签内前进，返回键后退。
 */
public class PageController extends FrameManager {

	// 页面号 -> 页面布局名。布局不在工程中的页面只记下请求的页面号，不显示新页面
	private static final Object[][] FRAME_LAYOUTS = {
		{ 2790, "page_first" }, // 首页（FirstPageQueue；FirstPage 对没有页面的宫格也发 2790）
		{ 2205, "page_curve" }, // 个股页
		{ 2250, "page_my_captial" },
		{ 2309, "page_first_web" }, // 网页（ADWebView），载入参数中的网址
		{ 2300, "page_first_web" },
		{ 2063, "push_message_content" }, // 推送资讯内容
		{ 3047, "page_jhlckh" }, // 理财开户/产品开户
		{ 3101, "microloan_loan_apply_layout" }, // 小额贷款申请
		{ 3111, "microloan_risk_sign_layout" },
		{ 3113, "microloan_repayment_layout" },
		{ 3114, "microloan_permission_open_layout" },
		{ 3116, "microloan_verification_layout" },
		{ 3121, "page_xed_query" },
		{ 3122, "page_xed_drwt" },
		{ 3123, "page_xed_lsht" },
		{ 3124, "page_xed_dqht" },
		{ 3125, "page_xed_yqsq" },
		{ 3126, "page_xed_bfjczy" },
		{ 3127, "page_xed_wo" },
		{ 3128, "page_xed_navi" },
		{ 2676, "page_cnjj_jjsg" },
		{ 2677, "page_cnjj_jjzh" },
		{ 2679, "page_hbjj_jjsh" },
		{ 3017, "page_changcheng_first" },
		{ 3018, "page_changcheng_center" },
		{ 3019, "page_changcheng_info" },
		{ 2161, "page_f10_list" },
		{ 2162, "page_outer_futures" },
		{ 2163, "page_sale_area" },
		{ 2164, "page_sale_yyb" },
		{ 2165, "page_company_notice" },
		{ 2166, "page_order_list" },
		{ 2167, "page_account_query" },
		{ 2168, "page_change_server" },
		{ 2169, "page_tech_setting" },
		{ 2170, "page_param_setting" },
		{ 2171, "page_server_product" },
		{ 2172, "page_select_invest" },
		{ 3107, "microloan_add_pledge_layout" }, // 小微贷追加质押
		{ 3129, "microloan_pledge_table_layout" },
		{ 2203, "page_quote_table" }, // 分类排名
		{ 2271, "page_outer_futures" }, // 其它市场
		{ 2173, "page_bankuai_gg" },
		{ 2174, "page_bankuai_gegu_landscape" },
		{ 2175, "page_bankuai_dde" },
		{ 2176, "page_chicang_set" },
		{ 2674, "page_cnjj_first" },
		{ 2675, "page_hbjj_first" },
		{ 3048, "page_jhlckh_query" },
	};

	private Hexin hexin;
	private Handler handler;
	private ArrayList<FrameListener> listeners = new ArrayList<FrameListener>();
	/**
	 * Root frame id for each bottom tab, index-aligned with R.array.tab_names.
	 */
	private int[] tabFrames;
	/**
	 * -1 means no tab has been chosen yet, so the first switchToFrame always shows a tab; index 0
	 * then uses direction 1.
	 */
	private int tabIndex = -1;
	private BaseFrame currentFrame;
	/**
	 * The top of the stack is the most recent frame. The current frame is never on the stack: show
	 * pushes the old frame before replacing it, and back pops into it.
	 */
	private Stack<BaseFrame> history = new Stack<BaseFrame>();
	/**
	 * Set on every show attempt, including frames with no layout, so prepareMenu reports the id
	 * that was asked for.
	 */
	private int requestedFrame;
	private RequestBase lastRequest;

	public PageController(Hexin hexin, Handler handler) {
		this.hexin = hexin;
		this.handler = handler;
	}

	// 页面号对应的布局资源，0 表示工程中没有这个页面
	public static int getLayout(Context context, int frameId) {
		// Linear scan in which the first matching row wins. getIdentifier returns 0 for a missing
		// resource name, so a listed layout that does not exist behaves like an unlisted id.
		for (Object[] row : FRAME_LAYOUTS) {
			if (((Integer) row[0]).intValue() == frameId) {
				return context.getResources().getIdentifier((String) row[1], "layout", context.getPackageName());
			}
		}
		return 0;
	}

	// 读出底部标签，把页面列表交给主界面
	public void initialize() {
		Resources res = hexin.getResources();
		String[] names = res.getStringArray(R.array.tab_names);
		// tabFrames needs at least one entry per name, because showTab indexes it by tab position.
		tabFrames = res.getIntArray(R.array.tab_frames);
		ArrayList<TabItem> list = new ArrayList<TabItem>();
		for (String name : names) {
			list.add(new TabItem(name, 0));
		}
		// The list goes through the handler instead of being loaded here, so MainHandler can wait
		// for the communication service.
		handler.obtainMessage(MainHandler.FRAME_LIST, list).sendToTarget();
	}

	public void addListener(FrameListener listener) {
		listeners.add(listener);
	}

	// 把当前页面重新交给界面
	public void refresh() {
		if (currentFrame != null) {
			for (FrameListener listener : listeners) {
				listener.onFrameAttached(currentFrame);
			}
		}
	}

	// 回到前台：从横屏回来时竖屏页面已由 setPortrait 打开，这里重新放上当前页面
	public void addFrame(PortraitFrameState state) {
		refresh();
	}

	@Override
	public void switchToFrame(int index) {
		int old = tabIndex;
		tabIndex = index;
		// Re-selecting the current index only updates the selection state and listeners;
		// notifyFrameChanged is the path that resets to the root.
		if (old != index) {
			// 换标签时翻转：往右的标签方向 1，往左方向 2
			showTab(index, index > old ? 1 : 2);
		}
		setNavigationState(index);
		for (FrameListener listener : listeners) {
			listener.onFrameIndexChanged(old, index);
		}
	}

	// 再次选中当前标签：回到它的根页面
	public void notifyFrameChanged(int index) {
		showTab(index, -1);
	}

	private void showTab(int index, int direction) {
		// Every kept frame gets onRemove, so pressing back from a tab root finishes the activity.
		// The current frame is not on the stack; show removes it because keep is false.
		while (!history.isEmpty()) {
			remove(history.pop());
		}
		show(tabFrames[index], null, false, direction);
	}

	// 底部标签的选中状态
	public void setNavigationState(int index) {
		// The tab bar's children are assumed to be in tab order.
		for (int i = 0; i < hexin.tabBar.getChildCount(); i++) {
			hexin.tabBar.getChildAt(i).setSelected(i == index);
		}
	}

	// 打开请求的页面；参数中的股票使它成为 TradeFrame。RequestPacket 的 flag 为 false 时不记入返回栈
	public void handleRequest(RequestBase request) {
		lastRequest = request;
		RequestParam param = request.getParam();
		// Only a StockInfo value turns the page into a TradeFrame. Other values still reach the
		// page through lastRequest.
		StockInfo stock = param != null && param.getValue() instanceof StockInfo ? (StockInfo) param.getValue() : null;
		// Any request that is not a RequestPacket is always kept on the back stack.
		boolean keep = !(request instanceof RequestPacket) || ((RequestPacket) request).getFlag();
		show(request.getFrameId(), stock, keep, -1);
	}

	public void handleAction(ActionPacket packet) {
		handleRequest(packet);
	}

	// 动作也按页面请求处理
	public void notifyAction(int action) {
		handleAction(new ActionPacket(0, action));
	}

	// 从横屏回来：带着股票打开竖屏页面
	public void setPortrait(int frameId, String stockCode, String stockName) {
		show(frameId, stockCode != null ? new StockInfo(stockName, stockCode) : null, true, -1);
	}

	private void show(int frameId, StockInfo stock, boolean keep, int direction) {
		requestedFrame = frameId;
		int layout = getLayout(hexin, frameId);
		// An unknown frame stops here, before the current frame is touched, so the screen and
		// history stay as they were.
		if (layout == 0) {
			return;
		}
		View view = LayoutInflater.from(hexin).inflate(layout, null);
		BaseFrame frame = stock != null ? new TradeFrame(this, frameId, view, stock.getCode()) : new BaseFrame(frameId, view);
		if (currentFrame != null) {
			// A kept frame only goes to the background and stays alive on the stack. A dropped
			// frame gets onBackground and then onRemove.
			if (keep) {
				background(currentFrame);
				history.push(currentFrame);
			} else {
				remove(currentFrame);
			}
		}
		currentFrame = frame;
		// 页面生命周期：加载完成、运行参数、首次请求、进入前台
		start(view, lastRequest != null && lastRequest.getFrameId() == frameId ? lastRequest.getParam() : null);
		// Listeners hear about the frame after start, so the page has already loaded and made its
		// first request.
		for (FrameListener listener : listeners) {
			listener.onFrameSwitched(frame, direction);
		}
		foreground(frame);
	}

	// 加载完成、运行参数、首次请求；横屏页（LandscapeActivity）也这样运行
	public static void start(View view, PushAction param) {
		// A view that is not a PageComponent skips the whole lifecycle.
		if (view instanceof PageComponent) {
			PageComponent page = (PageComponent) view;
			page.onPageFinishInflate();
			if (param != null) {
				page.parseRuntimeParam(param);
			}
			if (page instanceof PageLifecycle) {
				((PageLifecycle) page).request();
			}
		}
	}

	private static void foreground(BaseFrame frame) {
		if (frame.getView() instanceof PageComponent) {
			((PageComponent) frame.getView()).onForeground();
		}
	}

	private static void background(BaseFrame frame) {
		if (frame.getView() instanceof PageComponent) {
			((PageComponent) frame.getView()).onBackground();
		}
	}

	private static void remove(BaseFrame frame) {
		// onBackground always comes before onRemove, even when a page is removed straight from the
		// foreground.
		background(frame);
		if (frame.getView() instanceof PageComponent) {
			((PageComponent) frame.getView()).onRemove();
		}
	}

	// 返回键：回到上一页面，已在根页面时退出
	public void handleBack(int keyCode) {
		// With an empty stack the activity finishes, even if currentFrame is null.
		if (history.isEmpty()) {
			hexin.finish();
			return;
		}
		// The popped frame is not started again, since it stayed alive in the background; it only
		// gets onForeground.
		remove(currentFrame);
		currentFrame = history.pop();
		// Keeps requestedFrame matching the shown page, because show is not called on this path.
		requestedFrame = currentFrame.getFrameId();
		for (FrameListener listener : listeners) {
			listener.onFrameSwitched(currentFrame, -1);
		}
		foreground(currentFrame);
	}

	// 页面离开（转横屏）：不再是当前页面
	void leave(BaseFrame frame) {
		if (frame == currentFrame) {
			// The previous frame becomes current without an onForeground call or any listener
			// notice.
			currentFrame = history.isEmpty() ? null : history.pop();
		}
	}

	public TradeFrame getTradeFrame() {
		return currentFrame instanceof TradeFrame ? (TradeFrame) currentFrame : null;
	}

	public BaseFrame getCurrentFrame() {
		return currentFrame;
	}

	public int getRequestedFrame() {
		return requestedFrame;
	}

	// 最近一次页面请求，页面从中读参数
	public RequestBase getLastRequest() {
		return lastRequest;
	}

	// 菜单只有“退出”；返回所属页面号
	public int prepareMenu(int menuState, Menu menu) {
		// The menu is cleared on every call, so items never pile up.
		menu.clear();
		menu.add(Menu.NONE, 1, Menu.NONE, R.string.menu_exit);
		return requestedFrame;
	}

	public void handleMenuItem(int menuState, MenuItem item) {
		// menuState is not consulted. Id 1 is the only item prepareMenu adds.
		if (item.getItemId() == 1) {
			hexin.finish();
		}
	}

	// 从横屏回来时设为 1（竖屏）；页面都只有竖屏布局，没有要切换的
	public void setPageMode(int mode) {
	}
}
