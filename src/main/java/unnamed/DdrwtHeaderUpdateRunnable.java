package unnamed;

import com.evtanix.android.component.WeituoXEDdrwt;

//更新ListView
/**
 * 更新ListView表头对象
 *
 */
public class DdrwtHeaderUpdateRunnable implements Runnable {
	
	/**
	 * 外层对象的引用
	 * */
	final WeituoXEDdrwt owner;
	
	/**
	 * TableModel对象
	 * */
	final DdrwtHeaderModel model;
	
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
	public DdrwtHeaderUpdateRunnable(WeituoXEDdrwt _owner, DdrwtHeaderModel _model, String[] _values) {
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
	    owner.header.setValues(values, WeituoXEDdrwt.getHeaderColors(owner));
	    owner.listview.setListHeader(owner.header);
	    // A null adapter is skipped, but the header is still installed.
	    if (owner.simpleListAdapter != null) {
	    	owner.simpleListAdapter.notifyDataSetChanged();
	    }
	}
}
