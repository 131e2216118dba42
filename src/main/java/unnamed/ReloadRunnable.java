/*
 * Re-sends the list query for page 1 through AppUtil.sendRequest, tagged with the view's instance
 * id.
 */
package unnamed;

import com.evtanix.android.component.JHLCkh;

// 没有列表数据时重新查询列表
public class ReloadRunnable implements Runnable {
	final JHLCkh view;

	public ReloadRunnable(JHLCkh view) {
		this.view = view;
	}

	public void run() {
		AppUtil.sendRequest(3047, JHLCkh.getListPage1Id(view), view.getInstanceId(), JHLCkh.buildCtrlQueryFor(view, 1));
	}
}
