// Stands in for the remote IShutdownService that Hexin binds on every start; the interface has no
// methods, so the stand-in is only something to bind to.
package stubs;

import com.evtanix.android.remoteconnect.aidl.IShutdownService;

public class ShutdownServiceStub extends IShutdownService.Stub {
}
