/*
 * Web page view whose lifecycle hooks do nothing; a push action gives it a URL, which it resolves
 * through HttpHelper and loads while a waiting-dialog client is attached.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import unnamed.HttpHelper;
import unnamed.PageComponent;
import unnamed.PushAction;
import unnamed.WaitDialogWebClient;
import unnamed.WebDialogHost;

// 网页（布局 page_first_web）：首页之后的理财产品网页；页面 2309/2300 载入请求带来的网址，载入时显示等待框
public class ADWebView extends WebView implements PageComponent, WebDialogHost {

	public ADWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void lock() {
	}

	public void unlock() {
	}

	public void onActivity() {
	}

	public void onBackground() {
	}

	public void onForeground() {
	}

	public void onPageFinishInflate() {
	}

	public void onRemove() {
	}

	public void parseRuntimeParam(PushAction action) {
		// The client is installed before loadUrl so the waiting dialog covers this load. The
		// action value must be a String, or the cast throws.
		setWebViewClient(new WaitDialogWebClient(this));
		loadUrl(HttpHelper.resolve((String) action.getValue()));
	}
}
