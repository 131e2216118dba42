/*
 * After the communication service is bound again, registers the tag with it once more and, if the
 * call session is connected, calls notifyReturn.
 */
package unnamed;

import android.os.RemoteException;

import com.evtanix.android.supprtthirdqs.aidl.IQSCommunicationService;
import com.evtanix.plat.android.Hexin;

// 重新绑定券商应用的服务后，再登记一次，已连接时通知对方返回
public class RetryCallTask implements Runnable {

	private Hexin hexin;
	private String tag;
	private CallSession call;

	public RetryCallTask(Hexin hexin, String tag, CallSession call) {
		this.hexin = hexin;
		this.tag = tag;
		this.call = call;
	}

	public void run() {
		IQSCommunicationService service = NetHub.getCommunicationService();
		// Without a bound service the task just returns; it is not rescheduled.
		if (service == null) {
			return;
		}
		try {
			service.register(tag);
			if (call.isConnected()) {
				service.notifyReturn();
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
}
