/*
 * Gives pages static entry points so they need not hold references: data requests and raw bytes go
 * to the CommunicationService singleton, page-opening requests go to Hexin.frameManager, and files
 * and assets are read through the Application context. Most entries check their target for null
 * and then drop the call or return null, so callers must handle null until the service, the main
 * activity or the application exists. It also caches the current-page wrapper and the last network
 * description in static fields.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import com.evtanix.plat.android.CommunicationService;
import com.evtanix.plat.android.Hexin;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;

// 各页面共用的入口：发请求、读配置和文件、网络状态
public class AppUtil {

	private static String networkInfo;

	private static CurrentPage currentPage;

	/**
	 * Returns null until HexinApplication.onCreate has run.
	 */
	private static Context context() {
		return HexinApplication.getInstance();
	}

	// 按实例号发数据请求，应答交给该实例号登记的对象
	public static void sendRequest(int frameId, int pageId, int instanceId, String content) {
		CommunicationService service = CommunicationService.getInstance();
		if (service != null) {
			service.sendRequest(frameId, pageId, instanceId, 0, content);
		} else {
			// Without the service the request is lost, not kept for later; only a warning is
			// logged.
			AppLog.warn("AppUtil", "no communication service, request dropped: " + frameId + "/" + pageId);
		}
	}

	// 页面首次加载的请求，连上服务器后发出
	public static void addRequest(int frameId, int pageId, int instanceId, String content) {
		CommunicationService service = CommunicationService.getInstance();
		if (service != null) {
			// Unlike sendRequest, this wraps the request in a PageRequest and hands it to the
			// service's addRequest; with no service it is dropped without any log.
			service.addRequest(new PageRequest(frameId, pageId, instanceId, content));
		}
	}

	// 打开页面
	public static void sendRequest(RequestBase request) {
		if (Hexin.frameManager != null) {
			Hexin.frameManager.handleRequest(request);
		}
	}

	// 界面事件交给页面框架（notifyAction 打开事件号对应的页面）
	public static PageController getEventHandler() {
		return Hexin.frameManager;
	}

	// 主界面上的当前页面；主界面未启动时为 null
	public static CurrentPage getCurrentPage() {
		Hexin hexin = Hexin.getInstance();
		if (hexin == null) {
			return null;
		}
		// The wrapper is rebuilt whenever Hexin.getInstance returns a different activity from the
		// one the cached wrapper holds.
		if (currentPage == null || currentPage.getActivity() != hexin) {
			currentPage = new CurrentPage(hexin);
		}
		return currentPage;
	}

	public static void sendBytes(int channelId, int primaryCmd, int subCmd, byte[] data, int offset,
			int length, boolean encrypt, boolean expectReply) {
		CommunicationService service = CommunicationService.getInstance();
		if (service != null) {
			service.sendBytes(channelId, primaryCmd, subCmd, data, offset, length, encrypt, expectReply);
		}
	}

	public static ConfigStore getConfigStore() {
		// Builds a new ConfigStore on each call.
		return context() == null ? null : new ConfigStore(context());
	}

	public static AccountManager getAccountManager() {
		CommunicationService service = CommunicationService.getInstance();
		return service == null ? null : service.getAccountManager();
	}

	// 先读应用文件，再读 assets；都没有时返回 null
	public static byte[] readFile(String name) {
		Context context = context();
		if (context == null) {
			return null;
		}
		try {
			InputStream in;
			// A file in app storage with the same name shadows the bundled asset.
			if (context.getFileStreamPath(name).exists()) {
				in = context.openFileInput(name);
			} else {
				in = context.getAssets().open(name);
			}
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buf = new byte[1024];
				int n;
				// Reads in 1024-byte chunks until the end of the stream; the finally block closes
				// the stream even when a read throws.
				while ((n = in.read(buf)) != -1) {
					out.write(buf, 0, n);
				}
				return out.toByteArray();
			} finally {
				in.close();
			}
		} catch (IOException e) {
			// Any I/O failure, including an asset that does not exist, returns null, the same as
			// the not-found case.
			return null;
		}
	}

	public static UiContext getUiController() {
		return UiHub.current();
	}

	// 网络类型（0 未知，1 wifi，2 移动）和接入点类型，随交易请求带给服务器
	public static void saveNetworkType(int netType, int connectKind, int sessionState) {
		// For example, netType 1 and connectKind 3 store nettype=1, then CRLF, then connectkind=3;
		// getExtraInfo returns null until the first call.
		networkInfo = "nettype=" + netType + "\r\nconnectkind=" + connectKind;
	}

	public static String getExtraInfo() {
		return networkInfo;
	}

	// 连接事件：1 重连，7 连接断开，9 第三次连接失败；断开和失败时提示用户
	public static void notifyEvent(int code, int arg) {
		AppLog.info("AppUtil", "connection event " + code);
		final Context context = context();
		// Only codes 7 and 9 produce a toast; all other codes are only logged.
		if (context != null && (code == 7 || code == 9)) {
			// Posting to the main looper lets a caller on another thread raise the toast, which
			// has to be shown from a looper thread.
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					ToastUtil.makeText(context, context.getString(R.string.socket_error), 2000, 1).show();
				}
			});
		}
	}

	// 资讯不可用（通讯服务不在或不在前台重试）；工程中没有资讯页面读它
	public static void setNewsDisabled(boolean disabled) {
	}

	// 页面框架，推送打开消息时用来切换页面
	public static ActivityTracker getActivityTracker() {
		return Hexin.frameManager;
	}

	public static KeyEventReporter getKeyReporter() {
		return NetHub.getKeyReporter();
	}

	// 股票名称表 assets/stock_names.txt（代码<TAB>名称），找不到时返回 null
	public static String findStockName(String code) {
		// Opens the asset again and scans it line by line on every lookup, so the cost grows with
		// the size of the table.
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					context().getAssets().open("stock_names.txt"), "UTF-8"));
			try {
				String line;
				while ((line = reader.readLine()) != null) {
					String[] parts = line.split("\t");
					// A line that does not split into exactly two tab-separated parts is skipped,
					// and the first line with a matching code wins.
					if (parts.length == 2 && parts[0].equals(code)) {
						return parts[1];
					}
				}
			} finally {
				reader.close();
			}
		} catch (IOException e) {
			// An unreadable or absent asset is logged and treated as not found.
			AppLog.warn("AppUtil", "stock_names.txt: " + e.getMessage());
		}
		return null;
	}
}
