/*
 * Dialog button listener for the navigation page. Any button press builds a RequestPacket with 0
 * and 3111, attaches a RequestParam of 5 and 3101, and hands it to AppUtil.sendRequest.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.component.WeituoXEDPageNavi;

/**
 * 导航页面对话框按钮的点击事件处理对象
 * */
public class PageNaviDialogClickListener implements DialogInterface.OnClickListener {
    
    /**
     * 外层对象的引用
     * */
    final WeituoXEDPageNavi owner;
    
    /**
     * 有参构造方法
     * 
     * @param _owner 外层对象的引用
     * */
    public PageNaviDialogClickListener(WeituoXEDPageNavi _owner) {
        owner = _owner;
    }
    
    /**
     * 发送请求
     * 
     * @param dialog 
     *             接口参数
     * @param which 
     *              接口参数
     * @override
     * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
     * */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is not checked, so every button that uses this listener sends the same request,
        // and the dialog is not dismissed here.
        RequestPacket packet = new RequestPacket( 0, 3111 );
        packet.setParam(new RequestParam(5, 3101));
        AppUtil.sendRequest(packet);
    }

}
