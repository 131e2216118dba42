/*
 * When run, shows an alert with the warn title and a fixed message saying that no history contract
 * data matches the conditions. Its confirm button is wired to LshtNoDataDialogOkListener.
 */
package unnamed;

import android.app.AlertDialog;

import com.evtanix.android.component.WeituoXEDlsht;

//显示无数据提示窗口
/**
 * 显示无数据提示窗口对象
 *
 */
public class LshtNoDataDialogRunnable implements Runnable {
	
	/**
	 * 外层对象的引用
	 * */
	final WeituoXEDlsht owner;
	
	/**
	 * 有参构造方法
	 * 
	 * @param _owner 外层对象的引用
	 * */
	public LshtNoDataDialogRunnable(WeituoXEDlsht _owner) {
		owner = _owner;
	}
	
	/**
	 * 显示无数据提示窗口
	 * 
	 * @override
	 * @see java.lang.Runnable#run()
	 * */
	@Override
	public void run() {
		// Unlike the title, the message and button text are literals rather than resources.
		AlertDialog ad = new AlertDialog.Builder(owner.getContext()).setTitle(owner.getResources().getString(R.string.warn))
		.setMessage("没有符合条件的历史合同数据")
		.setPositiveButton("确定", new LshtNoDataDialogOkListener(this))
		.create();
		ad.show();
	}

}
