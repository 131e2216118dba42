/*
 * OK-button listener for DbfjczyShowDialogRunnable dialogs: a click hands the runnable's owner and
 * type to WeituoXEDbfjczy.handleDialogOk and then dismisses the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.evtanix.android.component.WeituoXEDbfjczy;

class DialogOkListener implements View.OnClickListener {
    final DbfjczyShowDialogRunnable parent;
    
    final Dialog d;
    
    DialogOkListener(DbfjczyShowDialogRunnable _parent, Dialog _d) {
        parent = _parent;
        d = _d;
    }
    
    /**
     * 按对话框类型处理确认操作，然后关闭对话框
     * 
     * @override
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     * */
    @Override
    public void onClick(View v) {
        // Handling runs before dismiss, so the dialog stays open if handleDialogOk throws.
        WeituoXEDbfjczy.handleDialogOk(parent.owner, parent.type);
        d.dismiss();
    }

}
