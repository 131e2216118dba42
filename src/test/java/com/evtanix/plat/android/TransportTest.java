/*
 * Drives CommunicationService against a local StubServer, polling with waitFor until the service's
 * background work has reached the server or a reply has reached the listener. answers() registers
 * canned replies for three page ids once per class. Each test then starts a fresh server, stores a
 * server list and session settings as preferences, and builds the service. Assertions read what
 * the server recorded as StubRequest objects, and the reply that a registered DataListener
 * captured. tearDown closes the service's connections before destroying it, then stops the server.
 */
package com.evtanix.plat.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import stubs.StubData;
import stubs.StubReplies;
import stubs.StubRequest;
import stubs.StubServer;
import unnamed.AppUtil;
import unnamed.CommunicationManager;
import unnamed.CtrlDataMessage;
import unnamed.DataListener;
import unnamed.DataResponse;
import unnamed.LoanResponse;
import unnamed.NetResponse;
import unnamed.NewsAuthManager;
import unnamed.NewsCommunicationManager;
import unnamed.PreferenceHelper;
import unnamed.RequestRegistry;
import unnamed.StubEnv;

// The communication service against the stand-in server: connect and open the session, route a
// reply to its listener, queue a request across a reconnect, the news auth, and the key exchange.
@RunWith(RobolectricTestRunner.class)
public class TransportTest {

	// a quote lookup the stand-in answers from stubs/data/quotes.tsv by ctrl 4 (the code)
	private static final int QUOTE_TABLE = 1901, QUOTE_NAME = 1902, QUOTE_PRICE = 1903;

	/**
	 * The fields are per test, because JUnit makes a new instance for each test method, so reply
	 * starts out null every time.
	 */
	private Context context;
	private StubServer server;
	private ServiceController<CommunicationService> controller;
	/**
	 * Holds the last reply passed to the listener from listen(); tests poll it for non-null to
	 * know that a reply was routed.
	 */
	private NetResponse reply;

	@BeforeClass
	public static void answers() {
		// Each answer selects the quotes rows whose code column equals the request's ctrl 4, which
		// is the value that code() puts in; the table reply has columns 55 and 10, headed name and
		// price.
		StubServer.answer(QUOTE_TABLE, r -> StubReplies.table(new int[] { 55, 10 }, new String[] { "name", "price" },
				StubData.select("quotes", "code", r.ctrl(4))));
		// get(0) takes the first matching row, so a code that matches no row would fail inside the
		// answer instead of giving an empty reply.
		StubServer.answer(QUOTE_NAME, r -> StubReplies.text(0, "quote", StubData.select("quotes", "code", r.ctrl(4)).get(0).get("name")));
		StubServer.answer(QUOTE_PRICE, r -> StubReplies.ctrl(10, StubData.select("quotes", "code", r.ctrl(4)).get(0).get("price")));
	}

	@Before
	public void setUp() throws Exception {
		context = RuntimeEnvironment.getApplication();
		server = new StubServer();
		server.start();
	}

	@After
	public void tearDown() {
		// controller is only set by startService, so a test that never started a service skips
		// this step; the service's connections are closed through StubEnv before destroy.
		if (controller != null) {
			StubEnv.close(controller.get());
			controller.destroy();
		}
		// The server is stopped in every case, so its port does not outlive the test.
		server.stop();
	}

	private CommunicationService startService(String serverList, Intent intent) {
		// The list is stored before create(), so it is in place when the service starts and picks
		// a server.
		PreferenceHelper.putString(context, "hexin_server_setting", "server_list", serverList);
		controller = Robolectric.buildService(CommunicationService.class, intent).create();
		return controller.get();
	}

	/**
	 * Polls for up to 15000 ms, idling the main looper on each pass so that posted callbacks run,
	 * then sleeping 20 ms; at that rate a wait can make about 750 checks before the timeout
	 * assertion fails.
	 */
	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 15000;
		while (!done.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	// registers a listener that keeps the reply; returns its instance id
	private int listen() {
		return RequestRegistry.register(new DataListener() {
			public void receive(NetResponse response) {
				reply = response;
			}

			public void request() {
			}
		});
	}

	/**
	 * For example, code("600036") gives ctrlcount=1, ctrlid_0=4 and ctrlvalue_0=600036, separated
	 * by CRLF, which is the ctrl the server answers look up.
	 */
	private static String code(String code) {
		return "ctrlcount=1\r\nctrlid_0=4\r\nctrlvalue_0=" + code;
	}

	@Test
	public void serviceSkipsADeadServerAndOpensAnAuthorisedSession() throws Exception {
		// Binding to port 0 gets a free port and closing it right away leaves a port that refuses
		// connections, so the first server-list entry is dead.
		ServerSocket closed = new ServerSocket(0);
		int deadPort = closed.getLocalPort();
		closed.close();
		CommunicationService service = startService("dead,127.0.0.1," + deadPort + ",4;" + server.serverList(), null);
		CommunicationManager cm = service.getHangqingManager();
		waitFor(cm::isConnectToServer);

		// Picks the first recorded request whose upper 16 flag bits are 0x70000, waiting at most
		// 1000 ms, since the connection is already up.
		StubRequest open = server.await(r -> (r.flags & 0xffff0000) == 0x70000, 1000);
		assertEquals(0, open.sequence);
		assertEquals(0, open.frameId);
		assertTrue(service.getSessionKey().startsWith("pp"));
		// The debug info naming the StubServer's port shows that the service moved past the dead
		// entry to the second one.
		assertTrue(service.getDebugInfo(), service.getDebugInfo().contains("\nserver=127.0.0.1\nport=" + server.getPort()));
	}

	@Test
	public void requestGoesOutAsAPageListAndItsReplyReachesItsListener() throws Exception {
		CommunicationService service = startService(server.serverList(), null);
		waitFor(service.getHangqingManager()::isConnectToServer);

		// The listener's instance id becomes the page list number in the frame text checked below.
		int id = listen();
		AppUtil.sendRequest(2205, QUOTE_TABLE, id, code("600036"));
		waitFor(() -> reply != null);
		LoanResponse table = (LoanResponse) reply;
		assertEquals(1, table.getRowCount());
		assertArrayEquals(new String[] { "Merchants Bank" }, table.getColumnData(55));
		assertArrayEquals(new String[] { "35.20" }, table.getColumnData(10));
		assertEquals(QUOTE_TABLE, table.getPageId());

		StubRequest sent = server.await(r -> r.pageId == QUOTE_TABLE, 1000);
		// With id N the text reads [frame], id=2205, pageList=N, [page_N], id=1901, then the three
		// ctrl lines, each line ending in CRLF.
		assertEquals("[frame]\r\nid=2205\r\npageList=" + id + "\r\n[page_" + id + "]\r\nid=" + QUOTE_TABLE + "\r\n" + code("600036")
				+ "\r\n", sent.text);
		assertEquals(0x10000, sent.flags);

		// the hidden-page frame goes out with the fixed sequence
		service.setHangqingPaused(true);
		// Pausing the page leads to frame 9002; the wait is 15000 ms because this frame is not
		// sent at once.
		StubRequest hidden = server.await(r -> r.frameId == 9002, 15000);
		assertEquals(0x7fffffff, hidden.sequence);
		assertEquals("[frame]\r\nid=9002\r\nhidden=1\r\n", hidden.text);
	}

	@Test
	public void requestQueuedWhileDisconnectedLeavesAfterTheReconnect() throws Exception {
		CommunicationService service = startService(server.serverList(), null);
		CommunicationManager cm = service.getHangqingManager();
		waitFor(cm::isConnectToServer);

		server.dropClients();
		// Waits for the manager's session state to become 1 after the server drops every client,
		// before anything is queued.
		waitFor(() -> cm.getSessionState() == 1);
		int id = listen();
		AppUtil.sendRequest(2205, QUOTE_NAME, id, code("000001"));
		// The 200 ms sleep gives a wrongly sent request time to arrive; the 1 ms await then proves
		// that none did.
		Thread.sleep(200);
		assertNull(server.await(r -> r.pageId == QUOTE_NAME, 1));

		// wifi comes up: the first connectivity broadcast only arms the receiver, the second reconnects
		// (Robolectric keeps the manifest receiver too, so both notify; on wifi the second finds the link up)
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
				NetworkInfo.State.CONNECTED);
		// The factory method has no parameter for the type name, so it is set through reflection
		// to WIFI.
		ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
		context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		waitFor(() -> reply != null);
		assertEquals("Pingan Bank", ((DataResponse) reply).getContent());
		assertEquals("quote", ((DataResponse) reply).getCaption());
	}

	@Test
	public void newsChannelSendsThePassportAndTheAuthReplyAuthorisesIt() throws Exception {
		// Session type 10000 makes a push-only session, as the null hangqing manager below
		// confirms.
		PreferenceHelper.putInt(context, "hexin_config", "session_type", 10000);
		PreferenceHelper.putString(context, "sp_cbas_session_info", "_key_cbas_session_info", "SessId=abc;x=1");
		// The extra's key and value mark this start intent as the push start.
		Intent pushStart = new Intent(context, CommunicationService.class).putExtra("hexin_connect_push_flag_key", "hexin_connect_push_flag");
		CommunicationService service = startService(server.serverList(), pushStart);
		NewsCommunicationManager ncm = service.getPushManager();
		assertNull(service.getHangqingManager());
		waitFor(ncm::isConnectedToServer);

		// the push start command takes the session id from the stored string and authorises again with it
		controller.startCommand(0, 1);
		// The session id taken from SessId=abc;x=1 is abc, and the server records it as the
		// request's account.
		StubRequest open = server.await(r -> "abc".equals(r.account), 15000);
		assertNotNull(open);
		assertEquals(0x70000, open.flags);
		assertEquals("abc", ncm.getPassportId());

		// the id keeps its '=' padding, and an empty id is taken as empty
		PreferenceHelper.putString(context, "sp_cbas_session_info", "_key_cbas_session_info", "SessId=ab==;x=1");
		// Each startCommand gets a new start id, so every command reads the string stored just
		// before it.
		controller.startCommand(0, 2);
		assertEquals("ab==", ncm.getPassportId());
		PreferenceHelper.putString(context, "sp_cbas_session_info", "_key_cbas_session_info", "SessId=");
		controller.startCommand(0, 3);
		assertEquals("", ncm.getPassportId());
		// the hangqing start of a push-only session has no hangqing to connect
		controller.withIntent(new Intent(context, CommunicationService.class).putExtra("hexin_connect_hangqing_flag_key",
				"hexin_connect_hangqing_flag")).startCommand(0, 4);
	}

	// a hangqing-only session has no push manager: the push start leaves its session string alone
	@Test
	public void pushStartOfAHangqingOnlySessionKeepsItRunning() throws Exception {
		PreferenceHelper.putString(context, "sp_cbas_session_info", "_key_cbas_session_info", "SessId=abc;x=1");
		Intent pushStart = new Intent(context, CommunicationService.class).putExtra("hexin_connect_push_flag_key", "hexin_connect_push_flag");
		CommunicationService service = startService(server.serverList(), pushStart);
		// The session type is left at its default, so the session is hangqing-only and the push
		// start must not stop the hangqing connection.
		controller.startCommand(0, 1);
		assertNull(service.getPushManager());
		waitFor(service.getHangqingManager()::isConnectToServer);
	}

	// the news reset drops the stored passport, so the auth after it goes without the old one
	@Test
	public void newsResetDropsThePassportItSends() throws Exception {
		// The bytes stored in passport.dat are what the first open request carries as its data.
		Files.write(new File(context.getFilesDir(), "passport.dat").toPath(), "old".getBytes());
		PreferenceHelper.putInt(context, "hexin_config", "session_type", 10000);
		NewsCommunicationManager ncm = startService(server.serverList(), null).getPushManager();
		waitFor(ncm::isConnectedToServer);
		assertArrayEquals("old".getBytes(), server.await(r -> (r.flags & 0xffff0000) == 0x70000, 1000).data);

		NewsAuthManager auth = new NewsAuthManager(context);
		auth.setCommunication(ncm);
		// After reset, the test waits for an open request whose data is empty, meaning the old
		// passport was not sent.
		auth.reset();
		assertNotNull(server.await(r -> (r.flags & 0xffff0000) == 0x70000 && r.data.length == 0, 15000));
	}

	// both channels of a type 5 session: a binary request sends only its range, and without
	// pubkey.dat the key exchange sends no key the link could read the data with
	@Test
	public void binaryRequestsSendTheirRangeAndNoPlainKeyWithoutAPubKey() throws Exception {
		// Session type 5 runs both managers, so the same bytes can be sent over each channel.
		PreferenceHelper.putInt(context, "hexin_config", "session_type", 5);
		PreferenceHelper.putInt(context, "hexin_config", "des_encrypt", 10000);
		CommunicationService service = startService(server.serverList(), null);
		waitFor(() -> service.getHangqingManager().isConnectToServer() && service.getPushManager().isConnectedToServer());

		byte[] bytes = "0123456789".getBytes();
		// With offset 2 and length 3, the bytes sent from 0123456789 are those at indices 2, 3 and
		// 4, which is 234.
		service.sendBytes(2205, 65280, 0, bytes, 2, 3, true, false);
		service.pushBytes(2206, 65280, 0, bytes, 2, 3, true, false);
		assertArrayEquals("234".getBytes(), server.await(r -> r.frameId == 2205, 15000).data);
		assertArrayEquals("234".getBytes(), server.await(r -> r.frameId == 2206, 15000).data);

		service.sendBytes(2602, 65280, 0, bytes, 0, bytes.length, true, false);
		service.pushBytes(2602, 65280, 0, bytes, 0, bytes.length, true, false);
		// Frame 2602 is sent on both channels, so the test waits for two recorded requests before
		// checking either.
		waitFor(() -> server.received().stream().filter(r -> r.frameId == 2602).count() == 2);
		server.received().stream().filter(r -> r.frameId == 2602)
				.forEach(r -> assertFalse(Arrays.equals(bytes, Arrays.copyOf(r.data, bytes.length))));
	}

	@Test
	public void keyExchangeIsRsaWrappedAndLaterFramesAreDesEncryptedBothWays() throws Exception {
		PreferenceHelper.putInt(context, "hexin_config", "des_encrypt", 10000);
		// The server writes its public key into the app's files directory before the service
		// starts, so the service can use it.
		server.writePubKey(new File(context.getFilesDir(), "pubkey.dat"));
		CommunicationService service = startService(server.serverList(), null);
		waitFor(service.getHangqingManager()::isConnectToServer);

		byte[] secret = "key exchange data".getBytes();
		AppUtil.sendBytes(2602, 65280, 0, secret, 0, secret.length, true, false);
		StubRequest exchange = server.await(r -> r.frameId == 2602, 15000);
		// Only the top four flag bits are compared: 0x5 on the key exchange here, and 0x1 on the
		// later quote request below.
		assertEquals(0x50000000, exchange.flags & 0xf0000000);
		// The data is cut to the secret's length before comparison, so anything after the secret
		// is ignored.
		assertArrayEquals(secret, Arrays.copyOf(exchange.data, secret.length));

		int id = listen();
		AppUtil.sendRequest(2205, QUOTE_PRICE, id, code("600000"));
		waitFor(() -> reply != null);
		// Ctrl 10 carries the price from the quotes row with code 600000.
		assertEquals("10.50", ((CtrlDataMessage) reply).getCtrlContent(10));
		assertEquals(0x10000000, server.await(r -> r.pageId == QUOTE_PRICE, 1).flags & 0xf0000000);
	}
}
