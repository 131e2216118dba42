/*
 * Lazily creates one shared two-thread scheduler; the synchronized getter makes concurrent first
 * calls share the same pool.
 */
package unnamed;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;

// 共用的定时线程池
public class SchedulerUtil {

	private static ScheduledExecutorService scheduler;

	public static synchronized ScheduledExecutorService getScheduler() {
		if (scheduler == null) {
			scheduler = Executors.newScheduledThreadPool(2);
		}
		return scheduler;
	}

	/**
	 * Accepts null, so callers can cancel a future that was never scheduled.
	 */
	public static void cancelFuture(ScheduledFuture<?> future, boolean interrupt) {
		if (future != null) {
			future.cancel(interrupt);
		}
	}
}
