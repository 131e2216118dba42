/*
 * Runs Hexin, the main activity, under Robolectric, creating by hand the CommunicationService it
 * starts. Each test then checks the frame last requested of the static frame manager, the views,
 * the started activities and services, and the shadow state. launch() builds the activity, creates
 * the service from the started intent and advances the looper 50 ms so the frames load, and
 * serve() stores the server list beforehand. The call session, network hub and push service are
 * process-wide, so tearDown resets them and closes whatever service and server the test created.
 */
package com.evtanix.plat.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.Process;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtanix.android.component.FirstPage;
import com.evtanix.android.component.FirstPageNaviBar;
import com.evtanix.android.component.FirstPageQueue;
import com.evtanix.android.component.MultiPageQueueNaviBar;
import com.evtanix.android.remoteconnect.aidl.IShutdownService;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

import stubs.ChartAnswers;
import stubs.QsCommunicationStub;
import stubs.ShutdownServiceStub;
import stubs.StubServer;
import unnamed.AppUtil;
import unnamed.BaseFrame;
import unnamed.CallSession;
import unnamed.HashUtil;
import unnamed.NetHub;
import unnamed.PreferenceHelper;
import unnamed.PushMessage;
import unnamed.PushService;
import unnamed.RequestPacket;
import unnamed.RequestParam;
import unnamed.SideDrawer;
import unnamed.StockInfo;
import unnamed.StubEnv;
import unnamed.UiHub;

// The main activity as Android starts it: tabs and frames, the caller check, the call state from the
// broker app, push extras, landscape, a killed restart and the shutdown.
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LegacyServiceIntentShadow.class)
public class HexinTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private ActivityController<Hexin> controller;
	private ServiceController<CommunicationService> service;
	private StubServer server;

	@After
	public void tearDown() {
		if (service != null) {
			// Only runs if this test called launch(), and the service is closed through StubEnv
			// before it is destroyed.
			StubEnv.close(service.get());
			service.destroy();
		}
		if (server != null) {
			server.stop();
		}
		// All tests share the current call, so its login flag and caller info are cleared here.
		CallSession call = UiHub.current().getCurrentCall();
		call.setLoggedIn(false);
		call.setCallInfo(null);
		NetHub.setCommunicationService(null);
		PushService.release();
	}

	// as Android does: the service Hexin starts is created once onCreate has returned, then the frames load
	private Hexin launch(Intent intent) {
		controller = Robolectric.buildActivity(Hexin.class, intent).setup();
		// peek leaves the started intent queued, so a test can still take it with
		// getNextStartedService.
		service = Robolectric.buildService(CommunicationService.class, shadowOf(app).peekNextStartedService()).create();
		// The looper is paused, so the 50 ms let the posted frame loading run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		return controller.get();
	}

	// the stand-in quote server as the app's server setting
	private void serve() throws Exception {
		server = new StubServer();
		server.start();
		// Stored before launch() is called, as every test here does, so the service finds this
		// server list.
		PreferenceHelper.putString(app, "hexin_server_setting", "server_list", server.serverList());
	}

	@Test
	public void launchShowsTabsHomeFrameAndStartsServices() {
		// The IShutdownService intent is bound to ShutdownServiceStub, so Hexin's bind succeeds
		// and getShutdownService returns it.
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(IShutdownService.class.getName()),
				new ComponentName("com.example.remote", "ShutdownService"), new ShutdownServiceStub());
		Hexin hexin = launch(null);
		ViewGroup tabs = hexin.findViewById(R.id.tab_bar);
		assertEquals(4, tabs.getChildCount());
		assertEquals("首页", ((TextView) tabs.getChildAt(0)).getText().toString());
		assertTrue(tabs.getChildAt(0).isSelected());
		assertEquals(2790, Hexin.frameManager.getRequestedFrame());
		// This take succeeds only because launch() peeked at the intent rather than taking it.
		assertEquals(CommunicationService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertNotNull(Hexin.getShutdownService(hexin));
		// Start has registered a receiver for ACTION_BATTERY_LOW.
		assertFalse(shadowOf(app).getReceiversForIntent(new Intent(Intent.ACTION_BATTERY_LOW)).isEmpty());
		// a frame the controller hands over goes into the frame container
		View page = new TextView(hexin);
		// Direction −1 puts the frame in at once.
		hexin.onFrameSwitched(new BaseFrame(2790, page), -1);
		ViewGroup container = hexin.findViewById(R.id.frame_container);
		assertSame(page, container.getChildAt(0));
		// directions 1 and 2 flip the container and put the frame in at half-turn
		View next = new TextView(hexin);
		hexin.onFrameSwitched(new BaseFrame(2201, next), 1);
		assertSame(page, container.getChildAt(0));
		// After a second of looper time the flip has passed its half-turn, and the new frame has
		// replaced the old one.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertSame(next, container.getChildAt(0));
	}

	@Test
	public void tabsRequestsAndKeysSwitchFramesAndBackClosesTheDrawerFirst() {
		Hexin hexin = launch(null);
		hexin.selectTab(2);
		// Tab 2 requests frame 2602 and marks its tab as selected.
		assertEquals(2602, Hexin.frameManager.getRequestedFrame());
		assertTrue(((ViewGroup) hexin.findViewById(R.id.tab_bar)).getChildAt(2).isSelected());
		AppUtil.sendRequest(new RequestPacket(1, 2250));
		assertEquals(2250, Hexin.frameManager.getRequestedFrame());
		// The search key requests frame 2299 whatever frame is open.
		hexin.onKeyDown(KeyEvent.KEYCODE_SEARCH, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SEARCH));
		assertEquals(2299, Hexin.frameManager.getRequestedFrame());

		SideDrawer drawer = hexin.findViewById(R.id.drawer);
		// With the drawer shown, Back only closes it, so the frame stays and the activity does not
		// finish.
		drawer.setVisibility(View.VISIBLE);
		hexin.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(drawer.isExpanded());
		assertFalse(hexin.isFinishing());
		// Back returns from 2250 to the home frame, then at the root leaves the app
		hexin.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(2790, Hexin.frameManager.getRequestedFrame());
		assertFalse(hexin.isFinishing());
		hexin.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(hexin.isFinishing());
	}

	@Test
	public void launchWithCallerInfoIsRefusedUnlessSignatureMatchesPlainLaunchGoesOn() {
		PackageInfo broker = new PackageInfo();
		broker.packageName = "com.example.broker";
		// The package is installed only so its signature can be compared, and it does not match
		// the configured hash.
		broker.signatures = new Signature[] { new Signature("0a0b0c") };
		shadowOf(app.getPackageManager()).installPackage(broker);
		// the code is what a caller makes from the configured hash; the caller's signature does not match it
		String salt = app.getString(R.string.caller_signature_hash);
		// Builds the code as a caller would: a hash of the caller_signature_hash string plus the
		// current date and hour. The code is therefore valid, and the refusal comes from the
		// signature.
		String code = HashUtil.hash((salt + new SimpleDateFormat("yyyy年MM月dd日HH").format(new Date())).getBytes());
		Bundle info = new Bundle();
		info.putString("from", "com.example.broker");
		info.putString("verifyCode", code);
		Hexin refused = Robolectric.buildActivity(Hexin.class, new Intent(app, Hexin.class).putExtra("transInfo", info)).create().get();
		assertTrue(refused.isFinishing());
		// A VIEW intent that has a From query but no code is refused as well.
		Intent noCode = new Intent(Intent.ACTION_VIEW, Uri.parse("broker://open?From=com.example.broker"));
		assertTrue(Robolectric.buildActivity(Hexin.class, noCode).create().get().isFinishing());
		assertFalse(HexinApplication.getInstance().isVerified());

		// A plain launch carries no caller info, so it goes on but leaves the app unverified.
		assertFalse(launch(null).isFinishing());
		assertFalse(HexinApplication.getInstance().isVerified());
	}

	@Test
	public void callStateFromBrokerAppOpensCallFrameAndBackButtonReturnsToCaller() {
		Hexin hexin = launch(null);
		// The broker reply carries callstate 0 together with a stock and the activity to return
		// to.
		QsCommunicationStub broker = new QsCommunicationStub("{\"packagename\":\"com.example.broker\",\"classname\":\"com.example.broker.Main\","
				+ "\"callstate\":\"0\",\"stockcode\":\"600000\",\"stockname\":\"Pudong Bank\"}");
		NetHub.setCommunicationService(broker);
		CallSession call = UiHub.current().getCurrentCall();
		call.setLoggedIn(true);
		// One poll registers with caller_register_tag, opens frame 2607 for the stock and rewrites
		// the callstate to −1.
		Hexin.pollCallState(hexin);
		assertEquals(app.getString(R.string.caller_register_tag), broker.registered.get(0));
		assertEquals(2607, Hexin.frameManager.getRequestedFrame());
		assertEquals("600000", ((PushMessage) Hexin.frameManager.getLastRequest().getParam().getValue()).getCode());
		assertEquals("-1", call.getParams().get("callstate"));

		// The back button reports one return to the broker and starts the activity named by the
		// package and class in the reply.
		hexin.findViewById(R.id.back_to_caller).performClick();
		assertEquals(1, broker.returns);
		assertEquals(new ComponentName("com.example.broker", "com.example.broker.Main"), shadowOf(hexin).getNextStartedActivity().getComponent());
	}

	@Test
	public void pushExtrasOpenTheMessageASecondAfterTheFramesLoad() {
		PushService push = PushService.getInstance();
		push.init(app);
		// The returned row id is what the PUSH_ID extra uses to name the message.
		int row = push.insertMessage("{\"title\":\"t\"}", "", "1", 0, 1, 0, 77L);
		launch(new Intent(app, Hexin.class).putExtra("ACCESS", "PUSH").putExtra("PUSH_ID", row));
		// Right after launch the home frame is still the one requested, and the message opens only
		// after a second of looper time.
		assertEquals(2790, Hexin.frameManager.getRequestedFrame());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// a news message (type 1) opens the news frame
		assertEquals(2062, Hexin.frameManager.getRequestedFrame());
	}

	// a guest (no account stored) goes Home and back, then taps a notification from the background
	@Test
	public void guestLeavingAndComingBackOrTappingANotificationKeepsTheAppRunning() {
		PushService push = PushService.getInstance();
		push.init(app);
		int row = push.insertMessage("{\"title\":\"t\"}", "", "1", 0, 1, 0, 77L);
		Hexin hexin = launch(null);
		AppUtil.sendRequest(new RequestPacket(1, 2250));
		// A plain return through restart and resume keeps frame 2250.
		controller.pause().stop().restart().resume();
		assertEquals(2250, Hexin.frameManager.getRequestedFrame());
		controller.pause().stop().restart();
		// The push intent is delivered by newIntent before resume, and its message frame opens
		// after a second, as on a fresh launch.
		controller.newIntent(new Intent(app, Hexin.class).putExtra("ACCESS", "PUSH").putExtra("PUSH_ID", row)).resume();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(2062, Hexin.frameManager.getRequestedFrame());
		assertFalse(hexin.isFinishing());
	}

	// the home page is inflated once the service Hexin started is there: default server, the account's badge and title
	@Test
	public void homePageStartsOnTheServiceWithTheDefaultServerTheAccountsPushBadgeAndTitle() throws Exception {
		serve();
		// With this setting the test expects the connection to go to the server named stub from
		// serve()'s list.
		PreferenceHelper.putInt(app, "hexin_config", "is_mrfwq", 10000);
		PreferenceHelper.putString(app, "user_info", "account", "10001");
		// A true flag under the account's key in push_setting.dat makes the home page swap one
		// icon bitmap for the badge version checked below.
		app.getSharedPreferences("push_setting.dat", Context.MODE_PRIVATE).edit().putBoolean("10001", true).commit();
		launch(null);
		FirstPageQueue queue = (FirstPageQueue) Hexin.frameManager.getCurrentFrame().getView();
		FirstPage page = (FirstPage) FirstPageQueue.getWorkspace(queue).getChildAt(0);
		// The method reference is the waitFor predicate, polled until the quote connection is up.
		StubEnv.waitFor(service.get().getHangqingManager()::isConnectToServer);
		assertEquals("stub", service.get().getHangqingManager().getServerAddress().getName());
		Object fresh = ((BitmapDrawable) app.getResources().getDrawable(2130837988)).getBitmap();
		// The bitmap at the position of icon 2130837987 must be the very one loaded from resource
		// 2130837988, hence assertSame.
		assertSame(fresh, FirstPage.getIconBitmaps(page)[FirstPage.getIconIds(page).indexOf(2130837987)]);
		MultiPageQueueNaviBar navi = queue.findViewById(R.id.firstpage_navi);
		// The navigation bar's child is added later, so the test waits for it before reading its
		// title.
		StubEnv.waitFor(() -> navi.getChildAt(0) instanceof FirstPageNaviBar);
		TextView title = FirstPageNaviBar.getTitleView((FirstPageNaviBar) navi.getChildAt(0));
		StubEnv.waitFor(() -> "10001 未登录".equals(title.getText().toString()));
	}

	@Test
	public void landscapeWithoutTwinStaysPortraitStockPageShowsItsLandscapeChartAndResultReopensPortraitFrame() throws Exception {
		ChartAnswers.register();
		serve();
		Hexin hexin = launch(null);
		Configuration landscape = new Configuration(hexin.getResources().getConfiguration());
		landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
		// On the home frame, a landscape change keeps the activity in portrait.
		hexin.onConfigurationChanged(landscape);
		assertEquals(Configuration.ORIENTATION_PORTRAIT, hexin.getRequestedOrientation());

		RequestPacket stock = new RequestPacket(1, 2205);
		stock.setParam(new RequestParam(1, new StockInfo("Pudong Bank", "600000")));
		AppUtil.sendRequest(stock);
		// the stock page turns to the landscape page, which shows the same stock's chart from the server
		hexin.onConfigurationChanged(landscape);
		LandscapeActivity land = Robolectric.buildActivity(LandscapeActivity.class, shadowOf(hexin).getNextStartedActivity()).create().get();
		TextView title = land.findViewById(R.id.curve_title);
		// Once ChartAnswers has answered, the title combines the stock name with the chart type.
		StubEnv.waitFor(() -> "Pudong Bank 分时".equals(title.getText().toString()));
		assertEquals(Activity.RESULT_OK, shadowOf(land).getResultCode());
		// Passing the landscape result back with request code 1 requests the stock frame 2205
		// again.
		hexin.onActivityResult(1, Activity.RESULT_OK, shadowOf(land).getResultIntent());
		assertEquals(2205, Hexin.frameManager.getRequestedFrame());
	}

	@Test
	public void datePickerShowsTheStoredDateAndStoresThePickedOne() {
		Hexin hexin = launch(null);
		// The date fields are set directly so that the dialog's starting date is known.
		Hexin.setYear(hexin, 2020);
		Hexin.setMonth(hexin, 4);
		Hexin.setDay(hexin, 9);
		hexin.showDialog(0);
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		assertEquals(2020, dialog.getDatePicker().getYear());
		dialog.updateDate(2021, 0, 2);
		dialog.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
		// showDialog keeps the dialog it built for an id, so removeDialog forces a rebuild that
		// reads the stored date.
		hexin.removeDialog(0);
		hexin.showDialog(0);
		assertEquals(2021, ((DatePickerDialog) ShadowDialog.getLatestDialog()).getDatePicker().getYear());
	}

	@Test
	public void killedStateRestartsThroughLogo() {
		Bundle saved = new Bundle();
		// A saved state flagged killed makes create hand over to AndroidLogoActivity and finish,
		// with no frames built.
		saved.putBoolean("killed", true);
		Hexin hexin = Robolectric.buildActivity(Hexin.class).create(saved).get();
		assertEquals(AndroidLogoActivity.class.getName(), shadowOf(hexin).getNextStartedActivity().getComponent().getClassName());
		assertTrue(hexin.isFinishing());
	}

	@Test
	public void destroyArmsPushAlarmClosesUpAndKillsWithoutTheUnboundBrokerConnection() {
		// With this push type stored, destroy schedules the wake-up alarm checked below.
		PreferenceHelper.putInt(app, "sp_cbas_session_info", "_key_push_type", 0);
		// A local controller is used, so tearDown finds no service to close.
		ActivityController<Hexin> controller = Robolectric.buildActivity(Hexin.class).setup();
		controller.pause().stop().destroy();
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm();
		assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.getType());
		assertEquals(CommunicationService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		// only the shutdown service was bound on a plain launch, so only it is unbound
		assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
		// ShadowProcess records the kill instead of ending the test process.
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}
}
