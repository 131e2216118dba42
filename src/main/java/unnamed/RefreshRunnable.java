/*
 * Redraws the list through its adapter, if one exists, when new list data arrives.
 */
package unnamed;

import com.evtanix.android.component.JHLCkh;

// 新的列表数据到达后刷新列表；勾选模式下按新的（全未勾选）状态更新提交按钮和全选文字
public class RefreshRunnable implements Runnable {
	final JHLCkh view;

	public RefreshRunnable(JHLCkh view) {
		this.view = view;
	}

	public void run() {
		if (JHLCkh.getListAdapter(view) != null) {
			JHLCkh.getListAdapter(view).refresh();
		}
		// In check mode (type 1) the submit button and the select-all text follow the new
		// selection.
		if (JHLCkh.getViewType(view) == 1) {
			JHLCkh.refreshSubmitState(view);
			JHLCkh.refreshSelectAllText(view);
		}
	}
}
