/*
 * Each run only reposts the service's poll task 30 seconds later on the service's handler. If that
 * task is this object, it repeats every PERIOD until it is removed from that handler.
 */
package unnamed;

import com.evtanix.plat.android.CommunicationService;

// 服务的定时任务：每个周期重新排入服务的 Handler
public class PollTask implements Runnable {

	private static final long PERIOD = 30000;

	private CommunicationService service;

	public PollTask(CommunicationService service) {
		this.service = service;
	}

	@Override
	public void run() {
		CommunicationService.getHandler(service).postDelayed(CommunicationService.getPollTask(service), PERIOD);
	}
}
