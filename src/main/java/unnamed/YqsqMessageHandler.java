/*
 * Message handler for the WeituoXEDYqsq page. A what 1 message passes a LoanResponse payload to
 * handleData, and a what 2 message shows the socket error text as a toast with 4000 as its
 * duration. A what 3 message re-requests the current order with no date and no extra parameter. A
 * what 5 message re-requests it with the selected date and the page's extra parameter. Code 4 and
 * all other codes are ignored.
 */
package unnamed;

import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;

import com.evtanix.android.component.WeituoXEDYqsq;

/**
 * 逾期申请页面的消息处理对象
 *
 */
public class YqsqMessageHandler extends Handler {
	/**
	 * 外层对象的引用
	 * */
	final WeituoXEDYqsq owner;
	
	/**
	 * 有参构造函数
	 * 
	 * @param _owner 外层对象的引用
	 * */
	public YqsqMessageHandler(WeituoXEDYqsq _owner) {
        owner = _owner;
    }

	/**
	 * 处理收到的消息
	 * 
	 * @param  msg 
	 *             Message对象
	 * @override
	 * @see android.os.Handler#handleMessage(android.os.Message)
	 * */
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			//收到数据，显示
		    case 1: {
			    // Payloads that are not a LoanResponse, including null, are ignored.
			    if (msg.obj instanceof LoanResponse) {
		            LoanResponse response = (LoanResponse)msg.obj;
			        WeituoXEDYqsq.handleData(owner, response);
    		    }
	            break;
		    }
		    //数据传输错误
		    case 2: {
		    	Resources res = owner.getContext().getResources();
		    	ToastUtil.makeText(owner.getContext(), res.getString(R.string.socket_error), 4000, 1).show();
		    	break;
		    }
		    //刷新数据
		    case 3: {
	             // Passing null for the date and the extra parameter asks for the order without
	             // the date selection.
	             WeituoXEDYqsq.sendRequest(owner, WeituoXEDYqsq.getCurrentOrder(owner), null, null);
		         break;
		    }
		    //按当前订单、日期及附加参数重新请求
		    case 5: {
		         // The order, date and extra parameter are read when the message is handled, so
		         // changes made after posting it are included.
		         WeituoXEDYqsq.sendRequest(owner, WeituoXEDYqsq.getCurrentOrder(owner), WeituoXEDYqsq.getSelectedDate(owner), WeituoXEDYqsq.getRequestExtra(owner));
		         break;
		    }
		    default:
		    	break;
		}
	}
}
