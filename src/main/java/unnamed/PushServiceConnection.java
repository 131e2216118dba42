/*
 * Tracks the binding to the communication service: one proxy from Stub.asInterface goes to both
 * the held object and NetHub. Both are set back to null on disconnect, so users must check for
 * null.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.evtanix.android.supprtthirdqs.aidl.IQSCommunicationService;
import com.evtanix.plat.android.Hexin;

// 与券商应用的通信服务的连接
public class PushServiceConnection implements ServiceConnection {

	private Hexin hexin;

	public PushServiceConnection(Hexin hexin) {
		this.hexin = hexin;
	}

	public void onServiceConnected(ComponentName name, IBinder binder) {
		IQSCommunicationService service = IQSCommunicationService.Stub.asInterface(binder);
		Hexin.setCommunicationService(hexin, service);
		NetHub.setCommunicationService(service);
	}

	public void onServiceDisconnected(ComponentName name) {
		Hexin.setCommunicationService(hexin, null);
		NetHub.setCommunicationService(null);
	}
}
