/*
 * Binder returned when the communication service is bound, letting a same-process client fetch the
 * service object directly.
 */
package unnamed;

import android.os.Binder;

import com.evtanix.plat.android.CommunicationService;

// 绑定通信服务时返回的 Binder
public class ServiceBinder extends Binder {

	private CommunicationService service;

	public ServiceBinder(CommunicationService service) {
		this.service = service;
	}

	public CommunicationService getService() {
		return service;
	}
}
