/*
 * Container that owns the home workspace and a list of its pages; an initializer task fills that
 * list right after inflation so getViewScrollerCount is ready when asked. Lifecycle calls fan out
 * to every workspace child that is a PageComponent, and onForeground also re-checks the navigation
 * bar for the login flash. The web page view is stored through setWebView and reloaded from a
 * string resource by refresh.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.evtanix.plat.android.R;

import java.util.ArrayList;

import unnamed.FirstPageQueueInitializer;
import unnamed.PageComponent;
import unnamed.PushAction;

/**
 * 首页（页面 2790，布局 page_first）：FirstPage 之后放一页理财产品网页（ADWebView），
 * 各页在 FirstPageWorkspace 中左右切换，其上的 MultiPageQueueNaviBar 显示当前页的导航栏。页面框架的调用转给其中的页面。
 */
public class FirstPageQueue extends LinearLayout implements PageComponent {

	private FirstPageWorkspace workspace;
	/**
	 * When filled by initWorkspace, which clears it first, its order matches the workspace
	 * children.
	 */
	private ArrayList<View> pages = new ArrayList<View>();
	private ADWebView webView;

	public FirstPageQueue(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		workspace = (FirstPageWorkspace) findViewById(R.id.firstpage_workspace);
		// 页面框架随后就问有几页，所以网页在这里就放好
		new FirstPageQueueInitializer(this).run();
	}

	public static void setWebView(FirstPageQueue queue, ADWebView webView) {
		queue.webView = webView;
	}

	public static ADWebView getWebView(FirstPageQueue queue) {
		return queue.webView;
	}

	public static FirstPageWorkspace getWorkspace(FirstPageQueue queue) {
		return queue.workspace;
	}

	public static ArrayList<View> getPages(FirstPageQueue queue) {
		return queue.pages;
	}

	// 首页回到前台时重新载入理财产品网页
	public void refresh() {
		if (webView != null) {
			webView.loadUrl(getResources().getString(R.string.firstpage_finance_url));
		}
	}

	public int getViewScrollerCount() {
		return pages.size();
	}

	public void goToAdView() {
		// indexOf gives -1 when the web view is not among the pages, and showPage ignores any
		// out-of-range index.
		workspace.showPage(pages.indexOf(webView));
	}

	public void lock() {
		for (PageComponent page : components()) {
			page.lock();
		}
	}

	public void unlock() {
		for (PageComponent page : components()) {
			page.unlock();
		}
	}

	public void onActivity() {
		for (PageComponent page : components()) {
			page.onActivity();
		}
	}

	public void onBackground() {
		for (PageComponent page : components()) {
			page.onBackground();
		}
	}

	public void onForeground() {
		for (PageComponent page : components()) {
			page.onForeground();
		}
		// 首页的导航栏在各页之上，不是 FirstPage 的第一个子视图，由这里检查
		View bar = MultiPageQueueNaviBar.getNaviViews((MultiPageQueueNaviBar) findViewById(R.id.firstpage_navi))[0];
		// Only the first view of the navigation bar is checked, and only when it is a
		// FirstPageNaviBar; the lookup above casts the view with that id to MultiPageQueueNaviBar.
		if (bar instanceof FirstPageNaviBar) {
			((FirstPageNaviBar) bar).sparkCheck();
		}
	}

	public void onPageFinishInflate() {
		for (PageComponent page : components()) {
			page.onPageFinishInflate();
		}
	}

	public void onRemove() {
		for (PageComponent page : components()) {
			page.onRemove();
		}
	}

	public void parseRuntimeParam(PushAction action) {
		for (PageComponent page : components()) {
			page.parseRuntimeParam(action);
		}
	}

	// 工作区中由页面框架驱动的页面
	private ArrayList<PageComponent> components() {
		// The list is built anew on each call, so pages added to or removed from the workspace are
		// picked up, and children that are not PageComponent are skipped.
		ArrayList<PageComponent> list = new ArrayList<PageComponent>();
		for (int i = 0; i < workspace.getChildCount(); i++) {
			if (workspace.getChildAt(i) instanceof PageComponent) {
				list.add((PageComponent) workspace.getChildAt(i));
			}
		}
		return list;
	}
}
