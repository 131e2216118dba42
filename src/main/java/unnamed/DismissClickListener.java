package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.component.WeituoXEDYqsq;

/**
 * 消除窗口的处理点击事件对象（取消）
 *
 */
public class DismissClickListener implements DialogInterface.OnClickListener {
	
	/**
	 * 外层对象的引用
	 * */
	final WeituoXEDYqsq owner;
	/**
	 * 构造函数
	 * @param  _owner 外层对象的引用
	 * */
	public DismissClickListener(WeituoXEDYqsq _owner) {
		owner = _owner;
	}
	
	/**
	 * 取消窗口
	 * 
	 * @param dialog 接口参数
	 * @param which 接口参数
	 * 
	 * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
	 * @override
	 * */
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// This only dismisses. owner is kept but unused, and the clicked button makes no
		// difference.
		dialog.dismiss();
	}
}
