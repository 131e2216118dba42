/*
 * Handler that turns a what 1 message into a call to showNoticeDialog on the WeituoXEDPageNavi
 * page; every other code is ignored. No payload of the message is read.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.evtanix.android.component.WeituoXEDPageNavi;

/**
 * 监听本地的消息，弹出通知对话框
 * */
public class NoticeDialogHandler extends Handler {
    
    /**
     * 外层对象的引用
     * */
    final WeituoXEDPageNavi owner;
    
    /**
     * 有参构造方法
     * 
     * @param _owner 外层对象的引用
     * */
    public NoticeDialogHandler(WeituoXEDPageNavi _owner) {
        owner = _owner;
    }
    
    /**
     * 弹出通知对话框
     * 
     * @param msg 
     *             Message对象
     * @override
     * @see android.os.Handler#handleMessage(android.os.Message)
     * */
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 1: {
            // The page shows its own dialog; this handler only chooses when, based on the message
            // code.
            owner.showNoticeDialog();
            break;
        }
        default: 
            break;
        }
    }
}
