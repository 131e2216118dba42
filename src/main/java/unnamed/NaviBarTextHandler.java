/*
 * Handler that, on code 0, sets the FirstPageNaviBar title from NetHub's current login state: a
 * fixed string resource when logged in, a guest failure string for guests, and otherwise a title
 * built from the String in obj.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.evtanix.android.component.FirstPageNaviBar;

/**
 * 文字设置
 */
public class NaviBarTextHandler extends Handler
{
  final FirstPageNaviBar bar;

  public NaviBarTextHandler(FirstPageNaviBar naviBar)
  {
    bar = naviBar;
  }

  public void handleMessage(Message msg)
  {
    switch (msg.what)
    {
    default:
      break;
    case 0:
      String str;
      LoginState loginState = NetHub.getLoginState();
      // With no login state the title is left unchanged, as it is for every code other than 0.
      if (loginState != null){
    	  // isLoggedIn is tested before isGuest, so a state that reports both takes the logged-in
    	  // branch.
    	  if (loginState.isLoggedIn()){
    	        FirstPageNaviBar.getTitleView(bar).setText(2131296649);
    		  
    	  }else if(loginState.isGuest()){
    		  str = bar.getContext().getString(R.string.authorization_getting_guest_fail);
    	        FirstPageNaviBar.getTitleView(bar).setText(str);
    	  }else{
    	        // obj must be a String or null for this cast to succeed.
    	        str = FirstPageNaviBar.buildTitle(bar, (String)msg.obj);
    	        FirstPageNaviBar.getTitleView(bar).setText(str);
    	  }
	}
      
    }
  }
}
