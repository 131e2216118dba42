/*
 * When run, shows a long toast with the fixed create_order_error string; the WeituoXEDdrwt page
 * supplies only the context.
 */
package unnamed;

import android.widget.Toast;

import com.evtanix.android.component.WeituoXEDdrwt;

/**
 * 出错提示对象
 *
 */
public class DdrwtToastRunnable implements Runnable {
	
	/**
	 * 外层对象的引用
	 * */
	final WeituoXEDdrwt owner;
	
	/**
	 * 有参构造函数
	 * 
	 * @param  _owner 外层对象的引用
	 * */
	public DdrwtToastRunnable(WeituoXEDdrwt _owner) {
		owner = _owner;
	}
	
	/**
	 * 显示出错提示
	 * 
	 * @override
	 * @see java.lang.Runnable#run()
	 * */
	@Override
	public void run() {
		// The text is a fixed resource, so no page state changes what is shown.
		Toast.makeText(owner.getContext(), R.string.create_order_error, Toast.LENGTH_LONG).show();
	}
}
