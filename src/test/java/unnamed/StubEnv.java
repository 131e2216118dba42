/*
 * Wires StubServer, the app's CommunicationService and the Hexin activity together under
 * Robolectric. start must run before tests use the service: it starts the server, stores the
 * server's list in the hexin_server_setting preferences, creates the service and pumps the main
 * looper until the quote manager reports a connection. stop closes the manager's sessions before
 * destroying the service, then stops the server. launch and open share the static opened list.
 */
package unnamed;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;

import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import com.evtanix.plat.android.CommunicationService;
import com.evtanix.plat.android.Hexin;

import stubs.StubServer;

// Test host: starts the stand-in server, points the app's server setting at it and starts the
// communication service as Android would, then waits for the authorised session.
public class StubEnv {

	public final StubServer server = new StubServer();

	private ServiceController<CommunicationService> controller;

	public StubEnv start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		server.start();
		// Written before the service is created, so the list is already stored when the service
		// starts.
		PreferenceHelper.putString(context, "hexin_server_setting", "server_list", server.serverList());
		controller = Robolectric.buildService(CommunicationService.class).create();
		// waitFor fails with "timed out" if the manager has not connected within 15 s.
		waitFor(controller.get().getHangqingManager()::isConnectToServer);
		return this;
	}

	public void stop() {
		// The controller is null when start never reached create(); stop then only stops the
		// server.
		if (controller != null) {
			close(controller.get());
			controller.destroy();
		}
		server.stop();
	}

	// the service leaves its managers connected; close their sessions and drop the pending
	// re-authorisation check, so that no late close or reconnect of this test's manager clears the
	// shared session key in the next test
	public static void close(CommunicationService service) {
		CommunicationManager cm = service.getHangqingManager();
		if (cm != null) {
			if (cm.scheduler != null) {
				cm.scheduler.shutdownNow();
			}
			cm.disconnect();
		}
		if (service.getPushManager() != null) {
			service.getPushManager().closeSession();
		}
	}

	// runs the main looper until done, at most 15 s
	public static void waitFor(BooleanSupplier done) throws InterruptedException {
		// The condition is checked before the first idle, so one that is already true returns at
		// once; each later round runs the main looper's queued work and then sleeps 20 ms so
		// background threads can post more.
		long end = System.currentTimeMillis() + 15000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	/**
	 * open needs launch to have set this list, because open clears it.
	 */
	private static List<RequestBase> opened;

	// launches Hexin as Android does; its page framework shows each request and notes the ones that
	// the pages make in opened
	public static Hexin launch(List<RequestBase> opened) {
		StubEnv.opened = opened;
		Hexin hexin = Robolectric.buildActivity(Hexin.class).setup().get();
		// The controller is set after setup() has run, so only requests made afterwards are
		// recorded. Because it calls super, the pages are still shown.
		Hexin.frameManager = new PageController(hexin, null) {
			@Override
			public void handleRequest(RequestBase request) {
				opened.add(request);
				super.handleRequest(request);
			}
		};
		Hexin.frameManager.addListener(hexin);
		return hexin;
	}

	// opens a frame as the program's controls do, with its runtime parameter; returns the page shown
	@SuppressWarnings("unchecked")
	public static <T extends View> T open(int frameId, Object param) {
		RequestPacket request = new RequestPacket(1, frameId);
		if (param != null) {
			request.setParam(new RequestParam(0, param));
		}
		AppUtil.sendRequest(request);
		// The request is only handled once the main looper runs. Clearing opened afterwards
		// removes the requests that this open caused, so the list then holds only the requests the
		// page makes later.
		shadowOf(Looper.getMainLooper()).idle();
		opened.clear();
		// The cast is unchecked, so a wrong T fails with a ClassCastException where the caller
		// assigns the result.
		return (T) Hexin.frameManager.getCurrentFrame().getView();
	}
}
