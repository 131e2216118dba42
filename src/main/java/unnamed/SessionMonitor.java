/*
 * Singleton that checks the market-data manager (getHangqingManager) every 30 seconds on the main
 * thread and asks it to reconnect when its state is 1.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.evtanix.plat.android.CommunicationService;

// 行情会话监视：启动后每 30 秒查看一次行情连接，已断开（状态 1）时重连
public class SessionMonitor implements Runnable {

	private static final int PERIOD = 30000;

	private static SessionMonitor instance;

	private Handler handler = new Handler(Looper.getMainLooper());

	private boolean running;

	public static synchronized SessionMonitor getInstance() {
		if (instance == null) {
			instance = new SessionMonitor();
		}
		return instance;
	}

	public boolean isRunning() {
		return running;
	}

	public void start() {
		running = true;
		handler.postDelayed(this, PERIOD);
	}

	public void run() {
		CommunicationService service = CommunicationService.getInstance();
		// A missing service or manager skips the check but still reposts, so polling continues
		// until they appear.
		CommunicationManager manager = service == null ? null : service.getHangqingManager();
		if (manager != null && manager.getSessionState() == 1) {
			manager.tryReconnect();
		}
		handler.postDelayed(this, PERIOD);
	}
}
