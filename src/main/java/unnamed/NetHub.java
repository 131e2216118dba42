/*
 * Screens call this static entry point instead of the frame manager, event dispatcher or services.
 * The service binder and the fallback reporter are static fields shared across the process, and
 * shutdown clears the binder.
 */
package unnamed;

import com.evtanix.android.supprtthirdqs.aidl.IQSCommunicationService;
import com.evtanix.plat.android.CommunicationService;
import com.evtanix.plat.android.Hexin;
import com.evtanix.plat.android.HexinApplication;

// 主界面用到的通讯入口：页面请求、数据请求、券商应用的服务、当前用户
public class NetHub {

	private static IQSCommunicationService communicationService;

	// 通讯服务不在时用的统计，由 StartupHelper.init 准备
	static KeyEventReporter keyReporter = new KeyEventReporter();

	public static void send(RequestMessage message) {
		// A request sent before the frame manager exists is dropped without notice.
		if (Hexin.frameManager != null) {
			Hexin.frameManager.handleRequest(message);
		}
	}

	public static void sendAction(ActionPacket action) {
		EventDispatcher.dispatch(action);
	}

	public static void sendRequest(int frameId, int pageId, int requestId, String content,
			boolean encrypt, boolean needReply) {
		AppUtil.sendRequest(frameId, pageId, requestId, content);
	}

	// 当前账号；游客（没有账号）为 null
	public static LoginState getCurrentAccount() {
		LoginState state = getLoginState();
		return state == null || state.isGuest() ? null : state;
	}

	// 当前用户的登录状态，游客也有
	public static LoginState getLoginState() {
		// A new LoginState is built on each call, so preferences are read fresh. The result is
		// null before the application instance exists.
		return HexinApplication.getInstance() == null ? null : new LoginState(HexinApplication.getInstance());
	}

	public static IQSCommunicationService getCommunicationService() {
		return communicationService;
	}

	public static void setCommunicationService(IQSCommunicationService service) {
		communicationService = service;
	}

	public static UiContext getEnvironment() {
		return UiHub.current();
	}

	// 通讯服务的统计；服务未启动时用本地的
	public static KeyEventReporter getKeyReporter() {
		CommunicationService service = CommunicationService.getInstance();
		// Both the service and its statistics must be present; if either is missing, the local
		// reporter is returned.
		if (service != null && service.getStatistics() != null) {
			return service.getStatistics();
		}
		return keyReporter;
	}

	// 应用进入后台（true）或回到前台；工程中没有按它工作的部分
	public static void setAppVisible(boolean inBackground) {
	}


	public static void shutdown() {
		communicationService = null;
		// keyReporter is released but not replaced, so the same object stays in the field after
		// shutdown.
		keyReporter.release();
	}
}
