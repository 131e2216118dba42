/*
 * Header table model for WeituoXEDbfjczy; the constructor sets page id 0 and copies the column ids
 * and titles from the page's static getters.
 */
package unnamed;

import com.evtanix.android.component.WeituoXEDbfjczy;

/**
 * ListView表头模型对象
 *
 */
public class DbfjczyHeaderModel extends TableModel {

	/**
	 * 构造函数
	 * @param  _owner 外层对象的引用
	 */
	public DbfjczyHeaderModel(WeituoXEDbfjczy _owner) {
	    super(_owner);
	    page = _owner;
	    pageId = 0;
	    columnIds = WeituoXEDbfjczy.getColumnIds(_owner); 
	    
	    titles = WeituoXEDbfjczy.getColumnTitles(_owner);
	}
	
	/**
	 * 外层对象的引用
	 * */
	final WeituoXEDbfjczy page;
}
