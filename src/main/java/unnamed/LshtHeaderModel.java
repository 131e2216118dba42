/*
 * The inherited TableModel fields are filled once from the owner page when this object is built.
 * Later column changes on the owner are not picked up.
 */
package unnamed;

import com.evtanix.android.component.WeituoXEDlsht;

/**
 * 历史合同表的表头模型：没有固定列，列 id 和标题取自页面
 */
public class LshtHeaderModel extends TableModel {

	public LshtHeaderModel(WeituoXEDlsht _owner) {
		super(_owner);
		pageId = 0;
		columnIds = WeituoXEDlsht.getColumnIds(_owner);
		titles = WeituoXEDlsht.getColumnTitles(_owner);
	}
}
