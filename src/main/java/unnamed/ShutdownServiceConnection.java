/*
 * Keeps Hexin's shutdown-service handle in step with the binding: on connect the raw binder is
 * wrapped by IShutdownService.Stub.asInterface and stored on hexin, and on disconnect the stored
 * handle is reset to null.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.evtanix.android.remoteconnect.aidl.IShutdownService;
import com.evtanix.plat.android.Hexin;

// 与远程关机服务的连接
public class ShutdownServiceConnection implements ServiceConnection {

	private Hexin hexin;

	public ShutdownServiceConnection(Hexin hexin) {
		this.hexin = hexin;
	}

	public void onServiceConnected(ComponentName name, IBinder binder) {
		Hexin.setShutdownService(hexin, IShutdownService.Stub.asInterface(binder));
	}

	public void onServiceDisconnected(ComponentName name) {
		Hexin.setShutdownService(hexin, null);
	}
}
