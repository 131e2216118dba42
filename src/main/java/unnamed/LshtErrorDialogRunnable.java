/*
 * When run, shows an alert titled with the warn string, using the WeituoXEDlsht page's current
 * error message. Its single confirm button uses LshtDialogOkListener, which only dismisses the
 * dialog.
 */
package unnamed;

import android.app.AlertDialog;

import com.evtanix.android.component.WeituoXEDlsht;

/**
 * 显示出错窗口对象
 *
 */
public class LshtErrorDialogRunnable implements Runnable {
    /**
     * 外层对象的引用
     * */
    final WeituoXEDlsht owner;
    
    /**
     * 有参构造方法
     * 
     * @param _owner 外层对象的引用
     * */
    public LshtErrorDialogRunnable(WeituoXEDlsht _owner) {
        owner = _owner;
    }
    
    /**
     * 显示出错窗口
     * 
     * @override
     * @see java.lang.Runnable#run()
     * */
    @Override
    public void run() {
        // The error message is read when the runnable executes, so it reflects the page state at
        // that moment.
        AlertDialog ad = new AlertDialog.Builder(owner.getContext()).setTitle(owner.getResources().getString(R.string.warn))
        .setMessage(WeituoXEDlsht.getErrorMessage(owner))
        .setPositiveButton("确定", new LshtDialogOkListener(this))
        .create();
        ad.show();
    }

}
