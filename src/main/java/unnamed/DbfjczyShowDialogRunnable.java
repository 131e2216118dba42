/*
 * When run, builds and shows a two-button dialog with the stored title and message. The cancel
 * button only dismisses it, through DialogDismissListener. The OK button goes through
 * DialogOkListener, which passes owner and type to WeituoXEDbfjczy.handleDialogOk and then
 * dismisses.
 */
package unnamed;

import android.app.Dialog;
import android.widget.TextView;

import com.evtanix.android.component.WeituoXEDbfjczy;

//显示消息框
/**
 * 显示消息框
 *
 */
public class DbfjczyShowDialogRunnable implements Runnable {
    
    /**
     * 外层对象的引用
     * */
    final WeituoXEDbfjczy owner;
    
    /**
     * 标题消息
     * */
    final String title;
    
    /**
     * 显示消息
     * */
    final String message;
    
    /**
     * 对话框类型
     * */
    final int type;
    
    /**
     * 构造方法
     * 
     * @param  _owner 外层对象的引用
     * @param _title 标题消息
     * @param msg 显示消息
     * @param _type 对话框类型
     * */
    public DbfjczyShowDialogRunnable(WeituoXEDbfjczy _owner, String _title, String msg, int _type) {
        owner = _owner;
        title = _title;
        message = msg;
        // type is not read here; DialogOkListener reads it when OK is pressed.
        type = _type;
    }
    
    /**
     * 显示对话框
     * 
     * @override
     * @see java.lang.Runnable#run()
     * */
    @Override
    public void run() {
        Dialog d = new Dialog(owner.getContext(), R.style.simple_dialog);
        d.setContentView(R.layout.dialog);
        ((TextView)d.findViewById(R.id.dialog_title_txt)).setText(title);
        TextView txtTextView = (TextView)d.findViewById(R.id.dialog_content);
        // Adds 3.4 px to each line of the message text and doubles the line height.
        txtTextView.setLineSpacing(3.4f, 2f);
        txtTextView.setText(message);
        // Both listeners receive this runnable so they can reach owner and type.
        d.findViewById(R.id.btn_dialog_cancel).setOnClickListener(new DialogDismissListener(this, d));
        d.findViewById(R.id.btn_dialog_ok).setOnClickListener(new DialogOkListener(this, d));
        d.show();
    }
}
