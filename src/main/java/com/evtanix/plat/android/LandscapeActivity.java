/*
 * Reads a frame id and a stock code from the launching intent, inflates the layout that
 * PageController maps to that frame and starts the page with that stock. It sets the OK result in
 * onCreate, so the caller receives the stock code and the same frame id however the activity later
 * finishes, including the finish on return to portrait.
 */
package com.evtanix.plat.android;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import unnamed.PageController;
import unnamed.RequestParam;
import unnamed.StockInfo;

// 横屏页：按页面号显示横屏布局并运行页面；结果总带回股票代码和竖屏页面号（横屏版与竖屏页同号），转回竖屏即关闭
public class LandscapeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getExtras is used without a null check, so the intent must carry extras holding
        // landscapeFrameId and stockCode.
        final Bundle extras = getIntent().getExtras();
        final int frameId = extras.getInt("landscapeFrameId");
        final int layout = PageController.getLayout(this, frameId);
        // A layout of 0 means the frame has no layout; the screen then stays empty, but the result
        // below is still set.
        if (layout != 0) {
            final View page = getLayoutInflater().inflate(layout, null);
            setContentView(page);
            // 像页面框架打开页面一样运行：带着股票的运行参数，发首次请求
            PageController.start(page, new RequestParam(1, new StockInfo(null, extras.getString("stockCode"))));
        }
        final Intent data = new Intent();
        data.putExtra("stockCode", extras.getString("stockCode"));
        data.putExtra("portraitFrameId", frameId);
        setResult(RESULT_OK, data);
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Only a change to portrait closes the page; other configuration changes keep it open.
        if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            finish();
        }
    }
}
