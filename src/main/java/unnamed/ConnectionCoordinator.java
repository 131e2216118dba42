/*
 * Owns the quote and news communication managers for the service's lifetime. initialize registers
 * for quote status changes, start opens both connections, and release unregisters and shuts both
 * down. Calling initialize before start lets the coordinator see status changes raised while
 * connecting. Either manager may be null, and each step then skips it.
 */
package unnamed;

import android.app.Activity;

import com.evtanix.plat.android.CommunicationService;

/**
 * 服务创建后打开行情/资讯的第一条连接。推送帧经 AppUtil.sendBytes 走行情通道，
 * 行情通道连上后在主线程上启动推送（推送未初始化时 startPush 不做事）。
 */
public class ConnectionCoordinator implements StatusChangeListener {

	private CommunicationService service;
	private CommunicationManager hangqing;
	private NewsCommunicationManager news;
	private Activity activity;

	public ConnectionCoordinator(CommunicationService service, CommunicationManager hangqing, NewsCommunicationManager news,
			int sessionType) {
		this.service = service;
		this.hangqing = hangqing;
		this.news = news;
	}

	// 资讯通道的状态监听者只能是 NewsAuthManager（见 reconnectAuthManagers），故只听行情通道
	public void initialize() {
		if (hangqing != null) {
			hangqing.registerStatusListener(this);
		}
	}

	public void start() {
		if (hangqing != null) {
			hangqing.connectWithSettings();
		}
		if (news != null) {
			news.startConnect();
		}
	}

	public void release() {
		if (hangqing != null) {
			hangqing.unregisterStatusListener(this);
			hangqing.shutdown();
		}
		if (news != null) {
			news.shutdown();
		}
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onStatusChanged(int status) {
		if (status == 5) {
			// The push start is posted to the service handler instead of running on the thread
			// that reported the status.
			CommunicationService.getHandler(service).post(new Runnable() {
				public void run() {
					PushService.getInstance().startPush();
				}
			});
		}
	}
}
