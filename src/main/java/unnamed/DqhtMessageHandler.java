/*
 * Message handler for the WeituoXEDDqht page. A what 1 message passes a LoanResponse payload to
 * WeituoXEDDqht.handleData, a what 2 message shows the socket error text as a toast with 4000 as
 * its duration, and other codes are ignored.
 */
package unnamed;

import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;

import com.evtanix.android.component.WeituoXEDDqht;

/**
 * WeituoXEDDqht页面的消息处理对象
 *
 */
public class DqhtMessageHandler extends Handler {
	
	/**
	 * 外层对象的引用
	 * */
	final WeituoXEDDqht owner;
	/**
	 * 有参构造函数
	 * 
	 * @param _owner 外层对象的引用
	 * */
	public DqhtMessageHandler(WeituoXEDDqht _owner) {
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
	    	//收到数据，给出响应
	        case 1: {
	            // Payloads that are not a LoanResponse, including null, are ignored.
	            if (msg.obj instanceof LoanResponse) {
	            	LoanResponse response = (LoanResponse)msg.obj;
	            	WeituoXEDDqht.handleData(owner, response);
    		    }
            	break;
	    	}
	    	//数据传输错误
	        case 2: {
	        	// The error string is resolved on each message, through the page's context.
	        	Resources res = owner.getContext().getResources();
	    	    ToastUtil.makeText(owner.getContext(), res.getString(R.string.socket_error), 4000, 1).show();
            	break;
	    	}
            default:
            	break;
	    }
	}
}
