/*
 * When run, shows a toast whose text comes from WeituoXEDbfjczy.getToastMessage for the owner
 * page, with 2000 passed as the duration argument.
 */
package unnamed;

import android.widget.Toast;

import com.evtanix.android.component.WeituoXEDbfjczy;

/**
 * 提示消息显示对象
 *
 */
public class DbfjczyToastRunnable implements Runnable {
	
	/**
	 * 外层对象的引用
	 * */
	final WeituoXEDbfjczy owner;
	
	/**
	 * 有参构造函数
	 * 
	 * @param  _owner 外层对象的引用
	 * */
	public DbfjczyToastRunnable(WeituoXEDbfjczy _owner) {
		owner = _owner;
	}
	
	/**
	 * 以Toast显示提示消息
	 * 
	 * @override
	 * @see java.lang.Runnable#run()
	 * */
	@Override
	public void run() {
		// The text is fetched when the runnable executes, not when it is created.
		Toast.makeText(owner.getContext(), WeituoXEDbfjczy.getToastMessage(owner), 2000).show();
	}
}
