/*
 * The connectivity and telephony system services are queried on every call, and nothing is cached.
 * Each method uses 0 as its unknown or default result. getConnectionStatus drives both
 * getSessionState and checkConnection, and checkConnection calls back synchronously on the
 * caller's thread.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

// 当前网络：类型 0 未知 / 1 wifi / 2 移动，移动网络的 APN 类型，运营商
public class NetworkState {

	private static final String[] APN_NAMES = { "3gnet", "3gwap", "uniet", "uniwap", "cmnet", "cmwap", "ctnet", "ctwap" };

	private Context context;
	private ConnectionCoordinator coordinator;

	public NetworkState(Context context) {
		this.context = context;
	}

	public void setConnectionCoordinator(ConnectionCoordinator coordinator) {
		this.coordinator = coordinator;
	}

	private NetworkInfo getActive() {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo gives null when no network is active. Every caller treats that as
		// type 0, APN 0 or not connected.
		return cm != null ? cm.getActiveNetworkInfo() : null;
	}

	public int getNetworkType() {
		NetworkInfo info = getActive();
		if (info == null) {
			return 0;
		}
		// Any other transport, such as ethernet, also maps to 0.
		return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : info.getType() == ConnectivityManager.TYPE_MOBILE ? 2 : 0;
	}

	// 运营商：SIM 卡的 MCC+MNC（如 46000），未知为 0
	public int getOperatorType() {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String op = tm != null ? tm.getSimOperator() : null;
		// The regex rejects non-numeric operator strings before parsing, so parseInt cannot throw
		// here. For example, "46001" gives 46001, while a value containing letters gives 0.
		return op != null && op.matches("\\d{5,6}") ? Integer.parseInt(op) : 0;
	}

	// 1 3gnet, 2 3gwap, 3 uniet, 4 uniwap, 5 cmnet, 6 cmwap, 7 ctnet, 8 ctwap, 其他 0
	public int getApnType() {
		NetworkInfo info = getActive();
		if (info == null || info.getType() != ConnectivityManager.TYPE_MOBILE) {
			return 0;
		}
		for (int i = 0; i < APN_NAMES.length; i++) {
			// The match against the network's extra info is exact and case-sensitive. The index is
			// shifted by one so that 0 stays free for "no match"; for example, cmnet at index 4
			// returns 5.
			if (APN_NAMES[i].equals(info.getExtraInfo())) {
				return i + 1;
			}
		}
		return 0;
	}

	// 0 为网络可用
	public int getConnectionStatus() {
		NetworkInfo info = getActive();
		// A network that is present but not yet connected counts as unavailable (1).
		return info != null && info.isConnected() ? 0 : 1;
	}

	public int getSessionState() {
		return getConnectionStatus();
	}

	// 网络可用时 onConnected(网络类型)，否则 onError()
	public void checkConnection(ConnectCallback callback) {
		if (getConnectionStatus() == 0) {
			callback.onConnected(getNetworkType());
		} else {
			callback.onError();
		}
	}
}
