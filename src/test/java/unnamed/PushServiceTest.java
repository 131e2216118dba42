/*
 * Runs the PushService singleton against the servers that StubEnv starts, with PushStub sending
 * pushed messages and StubHttp serving message content. setUp releases any earlier instance,
 * starts the environment and waits for the new instance to connect; tearDown releases it and stops
 * the servers. Packets the service sends on frame 8888 are read with packet(), which removes each
 * one it matches so that later reads see only newer ones, and they are compared with bytes built
 * by ack(). The heartbeat TimerTask is read through reflection to run it directly or to see
 * whether it was replaced.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.evtanix.android.component.PushMessageContentPageQueue;
import com.evtanix.plat.android.Hexin;
import com.evtanix.plat.android.LegacyServiceIntentShadow;
import com.evtanix.plat.android.R;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.Arrays;
import java.util.TimerTask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.PushStub;
import stubs.StubHttp;
import stubs.StubRequest;

// The push service against the stand-in server: start and heartbeat, a pushed message stored and
// notified, opening messages, the message content over HTTP, screen-on and the daily quotas.
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LegacyServiceIntentShadow.class)
public class PushServiceTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private StubEnv env;
	private PushService push;

	@Before
	public void setUp() throws Exception {
		// Releasing first drops any instance kept from an earlier test, so getInstance below
		// builds a new one.
		PushService.release();
		// push_available is stored as 0 before the service is created.
		PreferenceHelper.putInt(app, "hexin_config", "push_available", 0);
		env = new StubEnv().start();
		push = PushService.getInstance();
		StubEnv.waitFor(push::isConnected);
	}

	@After
	public void tearDown() {
		PushService.release();
		env.stop();
	}

	// the heartbeat the push service has scheduled on its timer
	private TimerTask heartbeat() throws Exception {
		// heartbeatTask is private, so reflection is the only way to read it.
		Field f = PushService.class.getDeclaredField("heartbeatTask");
		f.setAccessible(true);
		return (TimerTask) f.get(push);
	}

	// the next push packet of this type the stand-in received
	private byte[] packet(int type) throws Exception {
		// Picks a frame-8888 request whose second data byte equals the type, then removes it so
		// the next call cannot match it again.
		StubRequest r = env.server.await(q -> q.frameId == 8888 && q.data != null && q.data.length > 1 && q.data[1] == type, 15000);
		env.server.received().remove(r);
		return r.data;
	}

	// a push packet as the wire has it: u8 0x11 | u8 type | u16 n | (u16 id | u16 len | ASCII)*
	private static byte[] ack(int type, String... idValue) {
		// For example, ack(4, "16", "1001") gives 0x11, 0x04, count 0x0001, id 0x0010, length
		// 0x0004, then the four ASCII bytes, 12 bytes in all; more than 64 bytes would overflow
		// the buffer.
		ByteBuffer b = ByteBuffer.allocate(64).put((byte) 0x11).put((byte) type).putShort((short) (idValue.length / 2));
		for (int i = 0; i < idValue.length; i += 2) {
			b.putShort(Short.parseShort(idValue[i])).putShort((short) idValue[i + 1].length()).put(idValue[i + 1].getBytes());
		}
		return Arrays.copyOf(b.array(), b.position());
	}

	@Test
	public void pushStartsWithTheSessionSendsHeartbeatsAndDisconnectsWithItsVersion() throws Exception {
		// The running service is registered in RequestRegistry under the fixed id 8888.
		assertSame(push, RequestRegistry.get(8888));
		// Running the task directly sends one type-2 packet with no fields.
		heartbeat().run();
		assertArrayEquals(ack(2), packet(2));
		push.stopPush(true);
		// stopPush(true) sends a type-3 packet with no fields and removes the 8888 registration.
		assertArrayEquals(ack(3), packet(3));
		assertNull(RequestRegistry.get(8888));
	}

	@Test
	public void pushedMessageIsStoredAckedAndNotifiedWithItsRow() throws Exception {
		PushStub.push(env.server, "1001");
		NotificationManager nm = app.getSystemService(NotificationManager.class);
		// Notification id 10000 is where pushed messages are posted.
		StubEnv.waitFor(() -> shadowOf(nm).getNotification(10000) != null);
		// The type-4 packet carries field 16 set to the push id of the received message.
		assertArrayEquals(ack(4, "16", "1001"), packet(4));
		PushMessageRecord msg = push.findMessageByPushId("1001");
		assertEquals("浦发银行涨幅超过5%", msg.getContent());
		assertEquals("600000", msg.getStockCode());
		// A new message is stored with flag 0; opening it sets 1.
		assertEquals(0, msg.flag);
		assertEquals(1, push.countTodayMessages());
		Notification n = shadowOf(nm).getNotification(10000);
		assertEquals("浦发银行涨幅超过5%", n.tickerText.toString());
		Intent target = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(Hexin.class.getName(), target.getComponent().getClassName());
		assertEquals("PUSH", target.getStringExtra("ACCESS"));
		// The notification's intent opens Hexin with ACCESS PUSH and PUSH_ID set to the message's
		// row id.
		assertEquals(msg.id, target.getIntExtra("PUSH_ID", -1));
	}

	@Test
	public void bodiesBySubtypeSignAndSequenceOrJsonWithDueDateTitle() throws Exception {
		NotificationManager nm = app.getSystemService(NotificationManager.class);
		PushStub.push(env.server, "1004");
		StubEnv.waitFor(() -> push.findMessageByPushId("1004") != null);
		PushMessageRecord signed = push.findMessageByPushId("1004");
		assertEquals("平安银行到达提醒价", signed.getContent());
		// The seq field is filled from the pushed body as seq7.
		assertEquals("seq7", signed.seq);
		PushStub.push(env.server, "1003");
		// The ticker for push 1003 is its title, a newline, then its body, and the message is
		// stored with type 3.
		StubEnv.waitFor(() -> push.findMessageByPushId("1003") != null
				&& "融资合约到期\n您有一笔合约将于3日后到期".equals(String.valueOf(shadowOf(nm).getNotification(10000).tickerText)));
		assertEquals(3, push.findMessageByPushId("1003").type);
	}

	@Test
	public void openingAStockMessageMarksItReadAndRequestsTheStockPage() throws Exception {
		Robolectric.buildActivity(Hexin.class).setup();
		// The importance argument 10 matches the high-importance messages of the quota test.
		int row = push.insertMessage("浦发银行涨幅超过5%", "600000", "", 10, 0, 0, 1001L);
		push.openMessage(row);
		assertEquals(1, push.getMessage(row).flag);
		// Opening a known stock requests frame 2205 with that stock as the parameter.
		assertEquals(2205, Hexin.frameManager.getRequestedFrame());
		StockInfo stock = (StockInfo) Hexin.frameManager.getLastRequest().getParam().getValue();
		assertEquals("浦发银行", stock.getName());
		// an unknown stock opens nothing and stays unread
		int unknown = push.insertMessage("x", "999999", "", 10, 0, 0, 1005L);
		push.openMessage(unknown);
		assertEquals(0, push.getMessage(unknown).flag);
		// The requested frame is still 2205 from the first open, so the unknown stock requested
		// nothing new.
		assertEquals(2205, Hexin.frameManager.getRequestedFrame());
	}

	@Test
	public void openingANewsMessageFetchesItsContentOverHttpAndShowsIt() throws Exception {
		StubHttp http = new StubHttp();
		try {
			// http_server points content fetches at StubHttp, and qs_type 1 is stored with it.
			PreferenceHelper.putString(app, "hexin_server_setting", "http_server", "http://127.0.0.1:" + http.getPort());
			PreferenceHelper.putInt(app, "hexin_config", "qs_type", 1);
			PushStub.push(env.server, "1002");
			StubEnv.waitFor(() -> push.findMessageByPushId("1002") != null);
			Robolectric.buildActivity(Hexin.class).setup();
			PushMessageRecord news = push.findMessageByPushId("1002");
			push.openMessage(news.id);
			assertEquals(1, push.getMessage(news.id).flag);
			// A news message opens frame 2063, whose view shows the fetched title and content.
			assertEquals(2063, Hexin.frameManager.getRequestedFrame());
			TextView content = Hexin.frameManager.getCurrentFrame().getView().findViewById(R.id.push_message_content);
			StubEnv.waitFor(() -> "沪深两市午后走强，成交放大".equals(content.getText().toString()));
			TextView title = Hexin.frameManager.getCurrentFrame().getView().findViewById(R.id.push_message_title);
			assertEquals("市场快讯", title.getText().toString());
		} finally {
			http.stop();
		}
	}

	@Test
	public void aNewsMessageWhoseContentAnswers404TriesTwiceThenClosesItsWait() throws Exception {
		StubHttp http = new StubHttp();
		try {
			PreferenceHelper.putString(app, "hexin_server_setting", "http_server", "http://127.0.0.1:" + http.getPort());
			PreferenceHelper.putInt(app, "hexin_config", "qs_type", 1);
			Robolectric.buildActivity(Hexin.class).setup();
			int misses = PushStub.notFound;
			// The body is JSON whose msgid the content server answers with 404.
			push.openMessage(push.insertMessage("{\"title\":\"t\",\"msgid\":\"1009\"}", "", "", 10, 1, 0, 1009L));
			// the first error reply leaves the fetch thread able to try again; the second ends the wait at once
			StubEnv.waitFor(() -> PushStub.notFound == misses + 2);
			PushMessageContentPageQueue page = (PushMessageContentPageQueue) Hexin.frameManager.getCurrentFrame().getView();
			StubEnv.waitFor(() -> PushMessageContentPageQueue.getProgressDialog(page) != null
					&& !PushMessageContentPageQueue.getProgressDialog(page).isShowing());
			// a wait that no reply ends shows the timeout toast and closes its dialog
			PushMessageContentPageQueue.getUiHandler(page).sendEmptyMessage(1);
			StubEnv.waitFor(() -> {
				// Each poll advances the main looper by one second, so delayed toast and dialog
				// work runs.
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
				return "请求超时".equals(ShadowToast.getTextOfLatestToast());
			});
			assertFalse(PushMessageContentPageQueue.getProgressDialog(page).isShowing());
		} finally {
			http.stop();
		}
	}

	@Test
	public void screenOnRestartsTheHeartbeatScreenOffLeavesIt() throws Exception {
		// stopPush(false) keeps the heartbeat field set, so a later replacement can be detected by
		// identity.
		push.stopPush(false);
		TimerTask stopped = heartbeat();
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		shadowOf(Looper.getMainLooper()).idle();
		assertSame(stopped, heartbeat());
		app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		shadowOf(Looper.getMainLooper()).idle();
		assertNotSame(stopped, heartbeat());
		assertNotNull(heartbeat());
	}

	@Test
	public void dailyQuotasReadAckAndDropLowImportanceAfter50AndAllAfter100() throws Exception {
		for (int i = 0; i < 50; i++) {
			// Fifty messages of importance 5 fill the low-importance quota for today.
			push.insertMessage("low", "", "", 5, 0, 0, i);
		}
		PushStub.push(env.server, "1004");
		// Over the quota the ack also carries field 17 set to 0, and the message is not stored.
		assertArrayEquals(ack(4, "17", "0", "16", "1004"), packet(4));
		PushStub.push(env.server, "1001");
		StubEnv.waitFor(() -> push.findMessageByPushId("1001") != null);
		assertNull(push.findMessageByPushId("1004"));
		// With 50 low messages and 1001, these 49 more bring today's count to 100.
		for (int i = 51; i < 100; i++) {
			push.insertMessage("high", "", "", 10, 0, 0, i);
		}
		// Clearing drops earlier packets such as the ack for 1001, so packet(4) sees only the ack
		// for 1003.
		env.server.received().clear();
		PushStub.push(env.server, "1003");
		assertArrayEquals(ack(4, "17", "0", "16", "1003"), packet(4));
		assertNull(push.findMessageByPushId("1003"));
		// At 100 messages even 1003 is dropped, so the count stays at 100.
		assertEquals(100, push.countTodayMessages());
	}

	@Test
	public void withTheUiVisibleAMessageGoesToListenersAndATradeAlertToADialog() throws Exception {
		// With Hexin showing, the push goes to listeners and a dialog instead of a notification.
		Robolectric.buildActivity(Hexin.class).setup();
		int[] updates = new int[1];
		push.addListener(() -> updates[0]++);
		PushStub.push(env.server, "1003");
		StubEnv.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		ShadowAlertDialog alert = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("交易提醒", alert.getTitle().toString());
		assertEquals("融资合约到期\n您有一笔合约将于3日后到期", alert.getMessage().toString());
		// The listener is called once for the one pushed message.
		assertEquals(1, updates[0]);
		assertNull(shadowOf(app.getSystemService(NotificationManager.class)).getNotification(10000));
	}
}
