// Stands in for the broker app's IQSCommunicationService, the remote service Hexin binds by its
// action after a verified launch. It answers getCallInfo with the call the test hands it and keeps
// the tags that registered and how often the app asked to return.
package stubs;

import com.evtanix.android.supprtthirdqs.aidl.IQSCommunicationService;

import java.util.ArrayList;
import java.util.List;

public class QsCommunicationStub extends IQSCommunicationService.Stub {

	public final List<String> registered = new ArrayList<String>();
	public int returns;
	private final String callInfo;

	public QsCommunicationStub(String callInfo) {
		this.callInfo = callInfo;
	}

	public void register(String tag) {
		registered.add(tag);
	}

	public String getCallInfo() {
		return callInfo;
	}

	public void notifyReturn() {
		returns++;
	}
}
