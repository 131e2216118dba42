/*
 * Unit checks of shared helpers under Robolectric: RequestRegistry maps instance ids to listeners
 * and hands replies to them, PreferenceHelper and ConfigStore read stored settings with defaults,
 * StringUtils and HttpHelper split strings and rewrite URLs, and the two communication managers
 * move pending requests onto their queues.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;

// Shared machinery: request ids and reply delivery, settings, and the small rules the pages use.
@RunWith(RobolectricTestRunner.class)
public class CoreTest {

	/**
	 * Keeps every reply it is given, in arrival order, so a test can check both what arrived and
	 * how much.
	 */
	static class Receiver implements DataListener {
		final List<NetResponse> got = new ArrayList<NetResponse>();

		public void receive(NetResponse response) {
			got.add(response);
		}

		public void request() {
		}
	}

	@Test
	public void replyReachesOnlyTheReceiverRegisteredUnderItsIdAndNothingAfterUnregister() {
		// The registry is reset first so that ids held from earlier registrations do not affect
		// this test.
		RequestRegistry.init();
		Receiver a = new Receiver();
		Receiver b = new Receiver();
		int idA = RequestRegistry.register(a);
		// getInstanceId also registers b, since the delivery to idB below reaches it.
		int idB = RequestRegistry.getInstanceId(b);
		// Registering the same object again gives back its existing id instead of a new one.
		assertEquals(idA, RequestRegistry.register(a));
		DataResponse reply = new DataResponse(0, "ok", "done");
		assertTrue(RequestRegistry.deliver(idB, reply));
		assertTrue(a.got.isEmpty());
		assertSame(reply, b.got.get(0));
		// deliver stamps the reply with the id it was delivered under.
		assertEquals(idB, reply.getInstanceId());
		RequestRegistry.unregister(b);
		// Once b is unregistered, delivery reports false and b's list stays at one reply.
		assertFalse(RequestRegistry.deliver(idB, new DataResponse(0, "", "")));
		assertEquals(1, b.got.size());
	}

	@Test(expected = ConnectionException.class)
	public void fixedIdHeldByAnotherObjectIsRefused() {
		RequestRegistry.init();
		// The second registration asks for the same fixed id for a different object, which throws
		// ConnectionException.
		RequestRegistry.register(new Receiver(), 8888);
		RequestRegistry.register(new Receiver(), 8888);
	}

	/**
	 * Has an instanceId without any register call, and as a DataCallback it receives replies sent
	 * to that id.
	 */
	static class SelfOwned extends BaseRequestHandler implements DataCallback {
		NetResponse got;

		public void receiveData(NetResponse response, BaseRequestHandler handler) {
			got = response;
		}

		public void request() {
		}
	}

	@Test
	public void handlerWithoutOwnerHandsTheReplyToItselfUnderItsOwnId() {
		RequestRegistry.init();
		SelfOwned handler = new SelfOwned();
		CtrlDataMessage reply = new CtrlDataMessage();
		reply.putCtrlContent(36825, "x");
		RequestRegistry.deliver(handler.instanceId, reply);
		assertEquals("x", ((CtrlDataMessage) handler.got).getCtrlContent(36825));
	}

	@Test
	public void settingsReadBackAndDefaultWhenAbsent() {
		Context context = RuntimeEnvironment.getApplication();
		assertNull(PreferenceHelper.getString(context, "sp_cbas_session_info", "_key_cbas_session_info"));
		PreferenceHelper.putInt(context, "sp_cbas_session_info", "_key_push_type", 0);
		// The stored 0 wins over the default 10000; the default applies only when the key is
		// absent.
		assertEquals(0, PreferenceHelper.getInt(context, "sp_cbas_session_info", "_key_push_type", 10000));
		ConfigStore config = new ConfigStore(context);
		// The ConfigStore reads hexin_config, and because this instance is made before the put,
		// the value 0 read later shows it reads live values instead of a snapshot.
		assertEquals(10000, config.getInt("is_mrfwq", 10000));
		PreferenceHelper.putInt(context, "hexin_config", "is_mrfwq", 0);
		assertEquals(0, config.getInt("is_mrfwq", 10000));
	}

	@Test
	public void splitUsesTheLiteralSeparatorAndUrlsFollowTheServerSetting() {
		// The caret is taken literally, the dot is not split on, and the trailing separator yields
		// a final empty string.
		assertArrayEquals(new String[] { "a", "b.c", "" }, StringUtils.split("a^b.c^", "^"));
		// With no http_server stored the URL is returned unchanged; once it is stored, only the
		// scheme, host and port are swapped and the path and query are kept.
		assertEquals("http://x/p?q=1", HttpHelper.resolve("http://x/p?q=1"));
		PreferenceHelper.putString(RuntimeEnvironment.getApplication(), "hexin_server_setting", "http_server",
				"http://127.0.0.1:9");
		assertEquals("http://127.0.0.1:9/p?q=1", HttpHelper.resolve("http://x/p?q=1"));
	}

	// pending requests join the queue after the ones already in it
	@Test
	public void flushingPendingRequestsKeepsTheQueuedOnes() {
		RequestInfo a = new RequestInfo(), b = new RequestInfo(), c = new RequestInfo();
		CommunicationManager cm = new CommunicationManager();
		NewsCommunicationManager ncm = new NewsCommunicationManager();
		cm.requestQueue.addAll(Arrays.asList(a, b));
		ncm.requestQueue.addAll(Arrays.asList(a, b));
		cm.pendingRequests.add(c);
		ncm.bufferedRequests.add(c);
		// Both flushes append the pending item after a and b instead of putting it in front of
		// them or replacing them.
		cm.flushPendingQueue();
		ncm.flushBuffer();
		assertEquals(Arrays.asList(a, b, c), cm.requestQueue);
		assertEquals(Arrays.asList(a, b, c), ncm.requestQueue);
	}
}
