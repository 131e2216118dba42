/*
 * Reposts itself on the frame container every 50 ms until NetHub has a communication service, then
 * polls the call state once.
 */
package unnamed;

import com.evtanix.plat.android.Hexin;

// 绑定券商应用的服务后，连上即查询调用状态，未连上则稍后再看
public class DelayedBindTask implements Runnable {

	private Hexin hexin;

	public DelayedBindTask(Hexin hexin) {
		this.hexin = hexin;
	}

	public void run() {
		if (NetHub.getCommunicationService() != null) {
			Hexin.pollCallState(hexin);
		} else {
			hexin.frameContainer.postDelayed(this, 50L);
		}
	}
}
