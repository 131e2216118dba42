package unnamed;

import android.widget.TextView;

import com.evtanix.android.component.WeituoXEDYqsq;

/**
 * ListView数据临时存储对象
 *
 */
public class ViewHolder {
	/**
	 * 标题
	 * */
	public TextView titleView;
	
	/**
	 * 外层对象的引用
	 * */
	final WeituoXEDYqsq owner;
	
	/**
	 * 构造函数
	 * @param owner 外层对象的引用
	 * */
	ViewHolder(WeituoXEDYqsq owner) {
	    // The holder caches titleView so that a recycled row skips findViewById.
	    this.owner = owner;
	}
}
