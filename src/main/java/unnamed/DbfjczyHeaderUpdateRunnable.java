package unnamed;

import com.evtanix.android.component.WeituoXEDbfjczy;

//更新ListView
/**
 * 更新ListView表头对象
 *
 */
public class DbfjczyHeaderUpdateRunnable implements Runnable {
	
	/**
	 * 外层对象的引用
	 * */
	final WeituoXEDbfjczy owner;
	
	/**
	 * TableModel对象
	 * */
	final DbfjczyHeaderModel model;
	
	/**
	 * 存放表头数据数组
	 * */
	final String[]  values;
	
	/**
	 * 构造方法
	 * 
	 * @param  _owner 外层对象的引用
	 * @param  _model TableModel对象
	 * @param  _values 存放表头数据数组
	 * */
	public DbfjczyHeaderUpdateRunnable(WeituoXEDbfjczy _owner, DbfjczyHeaderModel _model, String[] _values) {
		owner = _owner;
	    model = _model;
	    values = _values;
	}
	
	/**
	 * 更新表头数据
	 * 
	 * @override
	 * @see java.lang.Runnable#run()
	 * */
	@Override
	public void run() {
		// The model is set before the values, and the header is attached only after both.
		owner.header.setModel(model);
	    owner.header.setValues(values, WeituoXEDbfjczy.getHeaderColors(owner));
	    owner.listview.setListHeader(owner.header);
	    // A null adapter is skipped, but the header is still installed.
	    if (owner.simpleListAdapter != null) {
	    	owner.simpleListAdapter.notifyDataSetChanged();
	    }
	}
}
