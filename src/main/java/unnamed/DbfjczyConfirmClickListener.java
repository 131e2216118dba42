package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.component.WeituoXEDbfjczy;

/**
 * 消除窗口的处理点击事件对象（确认按钮）
 *
 */
public class DbfjczyConfirmClickListener implements DialogInterface.OnClickListener {
    
    /**
     * 外层对象的引用
     * */
    final WeituoXEDbfjczy owner;
    
    /**
     * 标志业务逻辑，3008时需做确认处理
     * */
    final int code;
    
    /**
     * 构造函数
     * @param  _owner 外层对象的引用
     * @param  _code 标志业务逻辑
     * */
    public DbfjczyConfirmClickListener(WeituoXEDbfjczy _owner, int _code) {
        owner = _owner;
        code = _code;
    }
    
    /**
     * 代码为3008时执行确认处理，然后关闭对话框
     * 
     * @param dialog 接口参数
     * @param which 接口参数
     * 
     * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
     * @override
     * */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only code 3008 runs the confirmation, and it runs before the dialog is dismissed. Any
        // other code just closes the dialog.
        if (code == 3008) {
            WeituoXEDbfjczy.onConfirmed(owner);
        }
        dialog.dismiss();
    }

}
