/*
 * Message handler for the WeituoXEDWo page. A what 1 message passes a CtrlDataMessage payload to
 * WeituoXEDWo.handleCtrlData, a what 2 message calls request on the page's requester, and other
 * codes are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.evtanix.android.component.WeituoXEDWo;

/**
 * 我页面的消息处理对象
 *
 */
public class WoMessageHandler extends Handler {
	
	/**
	 * 外层对象的引用
	 * */
	final WeituoXEDWo owner;
	/**
	 * 有参构造函数
	 * 
	 * @param  _owner 外层对象的引用
	 * */
	public WoMessageHandler(WeituoXEDWo _owner) {
        owner = _owner;
    }
	
	/**
	 * 处理收到的消息
	 * 
	 * @param msg 
	 *             Message对象
	 * @override
	 * @see android.os.Handler#handleMessage(android.os.Message)
	 * */
	@Override
	public void handleMessage(Message msg) {
    	switch (msg.what) {
            //处理收到的数据
	    	case 1: {
	            // Payloads of any other type, including null, are dropped.
	            if (msg.obj instanceof CtrlDataMessage) {
            		WeituoXEDWo.handleCtrlData(owner, (CtrlDataMessage)msg.obj);
             	}
            	break;
	    	}
            //发送请求
            case 2: {
            	// The requester is fetched from the page on each message, so a replaced requester
            	// is picked up.
            	WeituoXEDWo.getRequester(owner).request();
            	break;
            }
            default:
            	break;
	    }
	}
}
