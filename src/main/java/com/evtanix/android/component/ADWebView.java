package com.evtanix.android.component;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

// 首页之后的理财产品网页（布局 page_first_web）
public class ADWebView extends WebView {

	public ADWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
