/*
 * Handler that swaps the background of the FirstPageNaviBar content view: code 0 sets the title
 * bar background, code 1 sets the banner background, and other codes leave it unchanged.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.evtanix.android.component.FirstPageNaviBar;

/**
 * 背景处理器
 */
public class NaviBarBackgroundHandler extends Handler
{
  final FirstPageNaviBar bar;

  public NaviBarBackgroundHandler(FirstPageNaviBar naviBar)
  {
    bar = naviBar;
  }

  public void handleMessage(Message msg)
  {
    // The base Handler.handleMessage does nothing, so calling it first does not change the result.
    super.handleMessage(msg);
    switch (msg.what)
    {
    default:
      break;
    case 0:
      FirstPageNaviBar.getContentView(bar).setBackgroundResource(R.drawable.top_product_titlebar_background);
      break;
    case 1:
      FirstPageNaviBar.getContentView(bar).setBackgroundResource(R.drawable.first_page_banner_background);
    }
  }
}
