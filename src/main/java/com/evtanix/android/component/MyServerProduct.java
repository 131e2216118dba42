/*
 * Lists the user's service products from a JSON reply fetched over HTTP. request starts a
 * ServerProductFetcher on a new thread. getAccountNo, getRequestUrl, setResponse and the loading
 * dialog accessors give code outside the class what a fetch needs. refreshProducts rebuilds the
 * rows from the string last stored by setResponse, and it needs productList, which
 * onPageFinishInflate looks up, so inflation must come first.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.plat.android.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppContext;
import unnamed.LoadingDialog;
import unnamed.AppLog;
import unnamed.PageLifecycle;
import unnamed.PushAction;
import unnamed.ServerProductClickListener;
import unnamed.ServerProductData;
import unnamed.ServerProductFetcher;
import unnamed.ServerProductHandler;
import unnamed.ServerProductInfoDialogListener;

/**
 * 我的服务产品：按账号经 HTTP 取已开通的产品（应答 JSON 数组，各项 title, summary, status, price,
 * period），每项一行；“说明”弹出说明框，“产品介绍”打开产品网页（页面 2309）。
 */
public class MyServerProduct extends LinearLayout implements PageLifecycle {

	private Handler handler = new ServerProductHandler(this);
	private LoadingDialog loadingDialog;
	/**
	 * Raw JSON text last stored by setResponse; refreshProducts parses it again on every call.
	 */
	private String response;
	private LinearLayout productList;

	public MyServerProduct(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public static String getAccountNo(MyServerProduct product) {
		// A null account id becomes an empty string, so callers always get a non-null value.
		String account = AppContext.getInstance().getUserInfo().getAccountId();
		return account != null ? account : "";
	}

	public static String getRequestUrl(MyServerProduct product) {
		return product.getResources().getString(R.string.server_product_url);
	}

	public static Handler getHandler(MyServerProduct product) {
		return product.handler;
	}

	public static void setResponse(MyServerProduct product, String response) {
		product.response = response;
	}

	public static LoadingDialog getLoadingDialog(MyServerProduct product) {
		return product.loadingDialog;
	}

	public static void setLoadingDialog(MyServerProduct product, LoadingDialog dialog) {
		product.loadingDialog = dialog;
	}

	// 按保存的应答重建产品列表
	public static void refreshProducts(MyServerProduct product) {
		// Old rows are removed before parsing, so unparsable text leaves an empty list rather than
		// stale rows.
		product.productList.removeAllViews();
		try {
			// Expects a top-level JSON array; text holding an object, for example, throws
			// JSONException.
			JSONArray array = new JSONArray(product.response);
			for (int i = 0; i < array.length(); i++) {
				JSONObject json = array.getJSONObject(i);
				ServerProductData data = new ServerProductData(product);
				// optString returns an empty string for an absent key, so a missing field prints
				// blank instead of failing.
				data.title = json.optString("title");
				data.summary = json.optString("summary");
				data.status = json.optString("status");
				data.price = json.optString("price");
				data.period = json.optString("period");
				TextView row = new TextView(product.getContext());
				// One TextView per product: title, then summary, then status, price and period
				// separated by two spaces.
				row.setText(data.title + "\n" + data.summary + "\n" + data.status + "  " + data.price + "  " + data.period);
				product.productList.addView(row);
			}
		} catch (JSONException e) {
			// Parse errors are only logged; rows added before the failing element stay on screen.
			AppLog.warn("ServerProduct", "bad response: " + e.getMessage());
		}
	}

	public void onPageFinishInflate() {
		productList = (LinearLayout) findViewById(R.id.server_product_list);
		findViewById(R.id.server_product_info).setOnClickListener(new ServerProductInfoDialogListener(this));
		findViewById(R.id.server_product_web).setOnClickListener(new ServerProductClickListener(this));
	}

	public void request() {
		// Each call starts a new thread.
		new Thread(new ServerProductFetcher(this)).start();
	}

	public void onForeground() {
	}

	public void onBackground() {
	}

	public void onRemove() {
	}

	public void lock() {
	}

	public void unlock() {
	}

	public void onActivity() {
	}

	public void parseRuntimeParam(PushAction action) {
	}
}
