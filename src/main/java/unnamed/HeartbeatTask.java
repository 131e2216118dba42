/*
 * Each timer run delegates to sendHeartbeat on the PushService given at construction.
 */
package unnamed;

import java.util.TimerTask;

// 推送心跳，在 PushService 的定时器线程上运行
public class HeartbeatTask extends TimerTask {
	private final PushService service;

	public HeartbeatTask(PushService service) {
		this.service = service;
	}

	@Override
	public void run() {
		service.sendHeartbeat();
	}
}
