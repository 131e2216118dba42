/*
 * Header table model for WeituoXEDdrwt; the constructor sets page id 0 and takes the column ids
 * and titles from the page's static getters.
 */
package unnamed;

import com.evtanix.android.component.WeituoXEDdrwt;

/**
 * ListView表头模型对象
 **/
public class DdrwtHeaderModel extends TableModel {

	/**
	 * 构造函数
	 * @param  _owner 外层对象的引用
	 */
	public DdrwtHeaderModel(WeituoXEDdrwt _owner) {
	    super(_owner);
	    page = _owner;
	    pageId = 0;
	    columnIds = WeituoXEDdrwt.getColumnIds(_owner);
	    
	    titles = WeituoXEDdrwt.getColumnTitles(_owner);
	}
	
	/**
	 * 外层对象的引用
	 * */
	final WeituoXEDdrwt page;
}
