package unnamed;

import android.content.DialogInterface;

class LshtDialogOkListener implements DialogInterface.OnClickListener {
    /**
     * 弹出对话框的对象
     * */
    final LshtErrorDialogRunnable parent;
    
    /**
     * 构造方法
     * 
     * @param _parent 弹出对话框的对象
     * */
    LshtDialogOkListener(LshtErrorDialogRunnable _parent) {
        parent = _parent;
    }

    /**
     * 重写OnClickListener的onClick事件，关闭对话框
     * 
     * @param dialog 对话框
     * @param which 被点击的按钮
     * 
     * @override
     * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
     * */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // This only dismisses. parent is kept but not read, and which makes no difference.
        dialog.dismiss();
    }

}
