package unnamed;

import com.evtanix.android.component.WeituoXEDbfjczy;

//弹出窗口，显示返回信息内容
/**
 * 返回消息显示对象
 *
 */
public class DbfjczyRetMsgRunnable implements Runnable {
    
    /**
     * 外层对象的引用
     * */
    final WeituoXEDbfjczy owner;
    /**
     * DataResponse对象
     * */
    final DataResponse result;
    
    /**
     * 有参构造函数
     * 
     * @param  _owner 外层对象的引用
     * @param result 
     *                DataResponse对象
     * */
    public DbfjczyRetMsgRunnable(WeituoXEDbfjczy _owner, DataResponse result) {
        owner = _owner;
        this.result = result;
    }
    
    /**
     * 弹出窗口，显示返回的数据
     * 
     * @override
     * @see java.lang.Runnable#run()
     * */
    @Override
    public void run() {
        // The title comes from the owner at run time. Only the content is taken from result, and
        // its caption is not used.
        owner.showRetMsgDialog(WeituoXEDbfjczy.getDialogTitle(owner), result.getContent());
    }
}
