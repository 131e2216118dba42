/*
 * Cancel-button listener for dialogs built by DbfjczyShowDialogRunnable; a click only dismisses
 * the stored dialog and does not call back into the page.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

class DialogDismissListener implements View.OnClickListener {
    /**
     * Links the listener to the dialog's creator; onClick does not read it.
     */
    final DbfjczyShowDialogRunnable parent;
    
    final Dialog d;
    
    DialogDismissListener(DbfjczyShowDialogRunnable _parent, Dialog _d) {
        parent = _parent;
        d = _d;
    }
    
    /**
     * 关闭对话框
     * 
     * @override
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     * */
    @Override
    public void onClick(View v) {
        d.dismiss();
    }

}
