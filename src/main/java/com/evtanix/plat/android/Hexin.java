/*
 * Runs the main tabbed screen of the app: it builds the tabs and frames through a shared
 * PageController, swaps frame views into the frame container (optionally with a flip animation),
 * and moves to a landscape activity and back while keeping the stock code. At launch and on new
 * intents it accepts callers that carry caller info only after checking the caller's signing
 * certificate and a time-based verify code, then binds the communication service and relays the
 * call state it reports to the server. Lifecycle callbacks record a numeric lifecycle state, bind
 * and unbind the shutdown and communication services, and may arm a push alarm on destroy. Helper
 * objects built with this activity reach its private fields through the public static accessors.
 */
package com.evtanix.plat.android;

import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.webkit.WebView;

import com.evtanix.android.remoteconnect.aidl.IShutdownService;
import com.evtanix.android.supprtthirdqs.aidl.IQSCommunicationService;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.StartupHelper;
import unnamed.PushService;
import unnamed.KeyEventReporter;
import unnamed.TradeFrame;
import unnamed.ScrollableFrame;
import unnamed.PageController;
import unnamed.BaseFrame;
import unnamed.FrameListener;
import unnamed.FlipAnimation;
import unnamed.TabManager;
import unnamed.UiHub;
import unnamed.ConnectionPool;
import unnamed.UiContext;
import unnamed.OrientationHelper;
import unnamed.CallSession;
import unnamed.LoginState;
import unnamed.EventDispatcher;
import unnamed.RequestMessage;
import unnamed.ActionPacket;
import unnamed.PacketBody;
import unnamed.PushContent;
import unnamed.PushMessage;
import unnamed.PortraitFrameState;
import unnamed.RequestParams;
import unnamed.TabItem;
import unnamed.ScreenMetrics;
import unnamed.PreferenceHelper;
import unnamed.RequestException;
import unnamed.NetHub;
import unnamed.ConnectionManager;
import unnamed.BatteryLowReceiver;
import unnamed.PushServiceConnection;
import unnamed.DelayedBindTask;
import unnamed.SplashTimeoutTask;
import unnamed.DateSetListener;
import unnamed.DelayedStartTask;
import unnamed.RetryCallTask;
import unnamed.FrameAttachTask;
import unnamed.ShutdownServiceConnection;
import unnamed.ActivityState;
import unnamed.FlipAnimationListener;
import unnamed.MainHandler;
import unnamed.BaseActivity;
import unnamed.ResourceHelper;
import unnamed.HashUtil;
import unnamed.AppUtil;

public class Hexin extends BaseActivity implements android.view.View.OnClickListener, FrameListener {
    /**
     * Set in onCreate only after the launch intent passes the caller check and the activity was
     * not restored after a kill, so it stays unset when onCreate finishes early.
     */
    private static Hexin instance;
    /**
     * Shared page controller, created in initServicesAndReceiver and used by every frame, menu,
     * key and orientation path below; it is static, so all code in the process sees the same one.
     */
    public static PageController frameManager;
    private UiContext uiContext;
    private ActivityState state;
    /**
     * Round-trips through frameManager.prepareMenu and is passed back to handleMenuItem, so the
     * menu handler sees the state that was current when the menu was built.
     */
    private int menuState;
    /**
     * Set true only at the end of initFrames; onResume does no frame restoring or orientation
     * check until the tabs exist.
     */
    private boolean initialized;
    /**
     * When true, onConfigurationChanged ignores orientation changes; it is written only through
     * setSuppressRotation.
     */
    private boolean suppressRotation;
    private boolean loginChecked;
    private WebView webView;
    private Dialog dialog;
    /**
     * Frame state brought back from the landscape activity; onActivityResult fills it and onResume
     * hands it to uiContext.addFrame once, then clears it.
     */
    private PortraitFrameState portraitState;
    private DisplayMetrics displayMetrics;
    private Handler handler;
    private BatteryLowReceiver receiver;
    /**
     * Date shown by the date picker dialog with id 0; onCreateDialog and onPrepareDialog both read
     * these three fields.
     */
    private int year;
    private int month;
    private int day;
    /**
     * Bound instance of the communication service, set through setCommunicationService; onDestroy
     * unbinds communicationConnection only when this is non-null.
     */
    private IQSCommunicationService communicationService = null;
    /**
     * Connection objects are built with this activity so their callbacks can write back through
     * the static setters.
     */
    private ServiceConnection communicationConnection = new PushServiceConnection(this);
    private DatePickerDialog.OnDateSetListener dateListener = new DateSetListener(this);
    private IShutdownService shutdownService = null;
    private ServiceConnection shutdownConnection = new ShutdownServiceConnection(this);

    public Hexin() {
        menuState = 0;
        initialized = false;
        suppressRotation = false;
        loginChecked = false;
    }

    /**
     * Static accessors such as this give code outside the class access to private fields; each
     * setter returns the value it stored.
     */
    public static Dialog setDialog(Hexin hexin, Dialog dialog) {
        hexin.dialog = dialog;
        return dialog;
    }

    /**
     * Builds a service PendingIntent for CommunicationService marked with the push flag extra;
     * because it uses a fixed request code with FLAG_UPDATE_CURRENT, repeated calls refresh the
     * same pending intent instead of adding new ones.
     */
    private PendingIntent buildPushPendingIntent(final Context context) {
        final Intent intent = new Intent(context, CommunicationService.class);
        intent.putExtra("hexin_connect_push_flag_key", "hexin_connect_push_flag");
        return PendingIntent.getService(context, 132, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public static WebView setWebView(Hexin hexin, WebView webView) {
        hexin.webView = webView;
        return webView;
    }

    public static IShutdownService setShutdownService(Hexin hexin, IShutdownService service) {
        hexin.shutdownService = service;
        return service;
    }

    public static IQSCommunicationService getCommunicationService(Hexin hexin) {
        return hexin.communicationService;
    }

    public static IQSCommunicationService setCommunicationService(Hexin hexin, IQSCommunicationService service) {
        hexin.communicationService = service;
        return service;
    }

    public static Hexin getInstance() {
        return instance;
    }

    /**
     * Builds the text of the account-query request that checkLoginStatus sends: a host line and a
     * url line holding the account id.
     */
    private String buildAuthRequest(String s) {
        try {
            // The account is trimmed and URL-encoded as GB2312, so "  ab c " becomes "ab+c"; if
            // the charset is missing the untrimmed raw string is used as is.
            s = URLEncoder.encode(s.trim(), "GB2312");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        final StringBuilder sb = new StringBuilder();
        sb.append("host=auth\r\nurl=verify?reqtype=query_account&notcheck=1&account=").append(s).append("&mode=2");
        return sb.toString();
    }

    private String hashBytes(final byte[] array) {
        return HashUtil.hash(array);
    }

    /**
     * Rotates the whole frame container between two angles around its centre; the
     * FlipAnimationListener gets the frame and direction to act on when the animation ends.
     */
    private void animateFrameFlip(final float fromDegrees, final float toDegrees, final BaseFrame baseFrame, final int direction) {
        // The pivot is the container's centre; a 480 by 800 container pivots at (240, 400).
        final float centerX = frameContainer.getWidth() / 2.0f;
        final float centerY = frameContainer.getHeight() / 2.0f;
        final FlipAnimation flipAnimation = new FlipAnimation(fromDegrees, toDegrees, centerX, centerY, 0.0f, true);
        flipAnimation.setDuration(500L);
        // Fill-after keeps the final rotated pose on screen once the 500 ms accelerating animation
        // ends, rather than snapping back.
        flipAnimation.setFillAfter(true);
        flipAnimation.setInterpolator(new AccelerateInterpolator());
        if (frameContainer != null) {
            flipAnimation.setAnimationListener(new FlipAnimationListener(this, baseFrame, direction));
            frameContainer.startAnimation(flipAnimation);
        }
    }

    /**
     * Starts the external activity named by the call's "packagename" and "classname" params with
     * an explicit component; a missing params map, empty names or a failed start all end in
     * showLaunchError.
     */
    private void launchStockApp(final CallSession callSession) {
        if (callSession == null) {
            return;
        }
        final Intent intent = new Intent();
        final HashMap params = callSession.getParams();
        if (params == null) {
            this.uiContext.showLaunchError();
            return;
        }
        final String packageName = (String) params.get("packagename");
        final String className = (String) params.get("classname");
        // Launching a component of this same package is refused, so only another app's activity
        // can be started this way.
        if (packageName == null || "".equals(packageName) || className == null || "".equals(className) || packageName.equals(this.getPackageName())) {
            this.uiContext.showLaunchError();
            return;
        }
        try {
            intent.setComponent(new ComponentName(packageName, className));
            this.startActivity(intent);
        }
        catch (Exception ex) {
            // Any exception from building the component or starting it, such as an activity that
            // is not found, is turned into the launch error message.
            this.uiContext.showLaunchError();
        }
    }

    public static void dispatchNavigationStateOf(final Hexin hexin, final int index) {
        hexin.dispatchNavigationState(index);
    }

    public static void launchStockAppFor(final Hexin hexin, final CallSession callSession) {
        hexin.launchStockApp(callSession);
    }

    public static void loadFrameList(final Hexin hexin, final List list) {
        hexin.initFrames(list);
    }

    /**
     * For each TabItem adds a tab with its name and icon, then selects the first tab, registers
     * this activity for frame callbacks, refreshes the controller and handles push extras from the
     * launch intent.
     */
    private void initFrames(final List list) {
        for (int size = list.size(), i = 0; i < size; ++i) {
            final TabItem tabItem = (TabItem) list.get(i);
            // Resolves the item's icon id to a drawable, with the given drawable id as the
            // fallback the helper receives.
            final int drawable = ResourceHelper.resolveDrawable(tabItem.getIconId(), 2130837608);
            this.addTab(tabItem.getName(), this.getResources().getDrawable(drawable));
        }
        this.selectTab(0);
        Hexin.frameManager.addListener(this);
        Hexin.frameManager.refresh();
        // Push extras are handled only after the tabs and listener exist, so the delayed push
        // message finds the UI ready.
        this.handlePushExtras();
        // Marks setup done so that onResume starts restoring frames and checking orientation.
        this.initialized = true;
    }

    /**
     * Reports a call that started or ended for one stock to the server; nothing is sent unless
     * both name and code are non-empty.
     */
    private void sendPushCallState(final boolean started, final String stockName, final String stockCode) {
        if (stockCode != null && !"".equals(stockCode) && stockName != null && !"".equals(stockName)) {
            final RequestMessage requestMessage = new RequestMessage(1, 2607, (byte) 1, 0);
            final PushMessage pushMessage = new PushMessage(stockName, stockCode);
            // Only the second code differs between a started and an ended call; the first is the
            // same as the RequestMessage's.
            if (started) {
                pushMessage.setCodes(2607, 2682);
            } else {
                pushMessage.setCodes(2607, 2604);
            }
            requestMessage.addBody(new PacketBody(21, pushMessage));
            NetHub.send(requestMessage);
            // After reporting, the call params are reset so a later poll does not report the same
            // state again.
            this.clearCallState();
        }
    }

    // A launch carrying caller info is accepted only if the caller's signature and its time-based verify code match.
    private boolean handlePushIntent(final Intent intent) {
        // Stays true when the intent has neither a transInfo bundle nor a URI scheme, so a plain
        // launch passes without any signature check.
        boolean b = true;
        if (intent == null) {
            b = false;
        } else {
            final String scheme = intent.getScheme();
            final Bundle bundleExtra = intent.getBundleExtra("transInfo");
            if (bundleExtra != null || scheme != null) {
                String s;
                String s2;
                // The transInfo bundle wins over the URI; keys are "from"/"verifyCode" in the
                // bundle but "From"/"VerifyCode" as URI query parameters.
                if (bundleExtra != null) {
                    s = bundleExtra.getString("from");
                    s2 = bundleExtra.getString("verifyCode");
                } else if (scheme != null) {
                    final Uri data = intent.getData();
                    s = data.getQueryParameter("From");
                    s2 = data.getQueryParameter("VerifyCode");
                } else {
                    s2 = null;
                    s = null;
                }
                if (s != null && !"".equals(s) && s2 != null && !"".equals(s2)) {
                    // One string resource is both the expected hash of the caller's signature and
                    // the secret prefix for the verify code.
                    final String string = this.getResources().getString(2131296506);
                    try {
                        // Flag 64 is PackageManager.GET_SIGNATURES, so signatures[0] is the
                        // caller's first signing certificate; an unknown caller package throws
                        // NameNotFoundException and rejects the intent.
                        final String hashBytes = this.hashBytes(this.getPackageManager().getPackageInfo(s, 64).signatures[0].toByteArray());
                        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy\u5e74MM\u6708dd\u65e5HH");
                        final Date date = new Date(System.currentTimeMillis());
                        // A second stamp ten minutes earlier widens the window: at 14:05 codes for
                        // both hour 13 and hour 14 are accepted, at 14:20 both stamps fall in hour
                        // 14.
                        final Date date2 = new Date(System.currentTimeMillis() - 600000L);
                        final String format = simpleDateFormat.format(date);
                        final String format2 = simpleDateFormat.format(date2);
                        final String hashBytes2 = this.hashBytes((string + format).getBytes());
                        final String hashBytes3 = this.hashBytes((string + format2).getBytes());
                        // Both must hold: the certificate hash equals the resource string, and the
                        // verify code equals the hash of resource string plus one of the two hour
                        // stamps.
                        if (hashBytes.equals(string) && (hashBytes2.equals(s2) || hashBytes3.equals(s2))) {
                            // The app-wide verified flag is what scheduleStartupTask later checks
                            // before it starts the delayed startup.
                            HexinApplication.getInstance().setVerified(true);
                            this.bindCommunicationService();
                        } else {
                            b = false;
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                        b = false;
                    }
                } else {
                    b = false;
                }
            }
        }
        return b;
    }

    /**
     * Reads the "killed" flag that onSaveInstanceState always writes; a null bundle means a fresh
     * start and gives false.
     */
    private boolean wasKilled(final Bundle bundle) {
        Boolean value = false;
        if (bundle != null) {
            value = bundle.getBoolean("killed", value);
        }
        return value;
    }

    public static boolean setSuppressRotation(final Hexin hexin, final boolean b) {
        return hexin.suppressRotation = b;
    }

    @Override
    public void onFrameAttached(final BaseFrame baseFrame) {
        // The attach runs later from the handler's queue, not inside this callback.
        this.handler.post(new FrameAttachTask(this, baseFrame));
    }

    public static int setYear(final Hexin hexin, final int year) {
        return hexin.year = year;
    }

    /**
     * Mirrors the frame's own visibility flag onto the activity's frame area: GONE when the frame
     * is not visible, VISIBLE otherwise.
     */
    private void updateFrameVisibility(final BaseFrame baseFrame) {
        if (!baseFrame.isVisible()) {
            this.setFrameVisibility(View.GONE);
        } else {
            this.setFrameVisibility(View.VISIBLE);
        }
    }

    /**
     * Mode -1 swaps the frame's view in at once, modes 1 and 2 start a flip in opposite
     * directions, and any other mode does nothing.
     */
    private void showFrame(final BaseFrame baseFrame, final int mode) {
        if (mode == -1) {
            final View view = baseFrame.getView();
            // A View can have only one parent; it is detached first because addView on a view that
            // still has a parent throws IllegalStateException.
            final ViewGroup viewGroup = (ViewGroup) view.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(view);
            }
            final View view2 = baseFrame.getView();
            if (view2 != null && frameContainer != null) {
                // The container holds one frame at a time, filling it in both directions.
                frameContainer.removeAllViews();
                frameContainer.addView(view2, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        } else if (mode == 1) {
            // Mode 1 turns from 0 to 90 degrees, edge-on at the end of the animation.
            this.animateFrameFlip(0.0f, 90.0f, baseFrame, mode);
        } else if (mode == 2) {
            // Mode 2 turns from 360 back to 270 degrees, the mirror of mode 1.
            this.animateFrameFlip(360.0f, 270.0f, baseFrame, mode);
        }
    }

    public static void pollCallState(final Hexin hexin) {
        hexin.queryCallState();
    }

    /**
     * Stores the push on/off choice in push_setting.dat, keyed by the logged-in account id, or
     * under "is_new_push" when no account exists.
     */
    private void savePushSetting(final boolean b) {
        final SharedPreferences sharedPreferences = this.getSharedPreferences("push_setting.dat", Context.MODE_PRIVATE);
        if (sharedPreferences != null) {
            final SharedPreferences.Editor edit = sharedPreferences.edit();
            final LoginState currentAccount = NetHub.getCurrentAccount();
            if (currentAccount != null) {
                edit.putBoolean(currentAccount.getAccountId(), b);
            } else {
                edit.putBoolean("is_new_push", b);
            }
            // commit writes synchronously, so the value is on disk before this method returns.
            edit.commit();
        }
    }

    public static boolean setLoginCheckedOf(final Hexin hexin, final boolean loginChecked) {
        return hexin.loginChecked = loginChecked;
    }

    public static int setMonth(final Hexin hexin, final int month) {
        return hexin.month = month;
    }

    public static UiContext getUiContext(final Hexin hexin) {
        return hexin.uiContext;
    }

    private void dispatchNavigationState(final int index) {
        Hexin.frameManager.setNavigationState(index);
    }

    public static void saveOpenPushSetting(final Hexin hexin, final boolean b) {
        hexin.savePushSetting(b);
    }

    public static int setDay(final Hexin hexin, final int day) {
        return hexin.day = day;
    }

    /**
     * If NetHub holds no communication service yet, binds one and follows up with a
     * DelayedBindTask after 50 ms; otherwise polls the call state at once.
     */
    private void bindCommunicationService() {
        if (NetHub.getCommunicationService() == null) {
            this.bindService(new Intent(IQSCommunicationService.class.getName()), this.communicationConnection, Context.BIND_AUTO_CREATE);
            this.handler.postDelayed(new DelayedBindTask(this), 50L);
        } else {
            this.queryCallState();
        }
    }

    public static boolean isSuppressRotation(final Hexin hexin) {
        return hexin.suppressRotation;
    }

    /**
     * Registers with the communication service, reads its call info JSON, stores it on the current
     * call, and reports the call state to the server when the call is connected.
     */
    private void queryCallState() {
        final IQSCommunicationService communicationService = NetHub.getCommunicationService();
        try {
            if (communicationService != null) {
                // The string resource passed to register is the same one onClick uses.
                communicationService.register(this.getResources().getString(2131296504));
                final String callInfoJson = communicationService.getCallInfo();
                if (callInfoJson != null) {
                    try {
                        final JSONObject jsonObject = new JSONObject(callInfoJson);
                        // optString returns "" for a missing key, so every map entry is a non-null
                        // string and an empty code or name stops sendPushCallState.
                        final String packageName = jsonObject.optString("packagename");
                        final String className = jsonObject.optString("classname");
                        final String callState = jsonObject.optString("callstate");
                        final String stockCode = jsonObject.optString("stockcode");
                        final String stockName = jsonObject.optString("stockname");
                        final HashMap callInfo = new HashMap();
                        callInfo.put("packagename", packageName);
                        callInfo.put("classname", className);
                        callInfo.put("callstate", callState);
                        callInfo.put("stockcode", stockCode);
                        callInfo.put("stockname", stockName);
                        // The map stored here is what launchStockApp and clearCallState later read
                        // through getParams.
                        this.uiContext.getCurrentCall().setCallInfo(callInfo);
                        if (this.uiContext.getCurrentCall().isConnected()) {
                            // Call state "0" is reported as started, "1" as ended, "2" as a
                            // separate message with empty name and code; any other value sends
                            // nothing.
                            if ("0".equals(callState)) {
                                this.uiContext.getCurrentCall().setCallStarted(true);
                                this.sendPushCallState(true, stockName, stockCode);
                            } else if ("1".equals(callState)) {
                                this.uiContext.getCurrentCall().setCallStarted(false);
                                this.sendPushCallState(false, stockName, stockCode);
                            } else if ("2".equals(callState)) {
                                final RequestMessage requestMessage = new RequestMessage(1, 2607, (byte) 1, 0);
                                final PushMessage pushMessage = new PushMessage("", "");
                                pushMessage.setCodes(2607, 2683);
                                requestMessage.addBody(new PacketBody(21, pushMessage));
                                NetHub.send(requestMessage);
                                this.clearCallState();
                            }
                        } else if (UiHub.current().getCurrentCall() != null) {
                            final ActionPacket actionPacket = new ActionPacket(0, 2602);
                            if (actionPacket != null) {
                                NetHub.sendAction(actionPacket);
                            }
                        }
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                }
            }
        } catch (RemoteException ex2) {
            ex2.printStackTrace();
            // A failed remote call means the binder is no longer usable: the cached service is
            // dropped and binding starts again, and the bind path polls again once a service is
            // present.
            NetHub.setCommunicationService(null);
            this.bindCommunicationService();
        }
    }

    public static boolean isLoginChecked(final Hexin hexin) {
        return hexin.loginChecked;
    }

    public static WebView getWebView(final Hexin hexin) {
        return hexin.webView;
    }

    /**
     * java.util.Timer runs the SplashTimeoutTask on its own background thread six seconds later;
     * the timer itself is handed to the task.
     */
    private void scheduleSplashTimeout() {
        final Timer timer = new Timer();
        timer.schedule(new SplashTimeoutTask(this, timer), 6000L);
    }

    public static Dialog getDialog(final Hexin hexin) {
        return hexin.dialog;
    }

    /**
     * Turns an ACCESS=PUSH launch with a non-negative PUSH_ID into handler message 26, carrying
     * the id and delivered one second later.
     */
    private void handlePushExtras() {
        final Intent intent = this.getIntent();
        final Bundle extras = intent.getExtras();
        if (extras == null || extras.isEmpty()) {
            return;
        }
        try {
            final String access = extras.getString("ACCESS");
            if ("PUSH".equals(access)) {
                final int pushId = extras.getInt("PUSH_ID", -1);
                // A negative or missing PUSH_ID sends no message, but the finally block still
                // removes both keys.
                if (pushId < 0) {
                    return;
                }
                final Message message = new Message();
                message.obj = new Integer(pushId);
                message.what = 26;
                this.handler.sendMessageDelayed(message, 1000L);
            }
        } finally {
            // Both keys are removed from the extras bundle on every path, including early return
            // and exceptions.
            extras.remove("ACCESS");
            extras.remove("PUSH_ID");
        }
    }

    public static IShutdownService getShutdownService(final Hexin hexin) {
        return hexin.shutdownService;
    }

    /**
     * Order matters: the page controller is built with the static instance, so onCreate must set
     * instance before calling this, and the UI context must get the controller before either is
     * initialized.
     */
    private void initServicesAndReceiver() {
        Hexin.frameManager = new PageController(Hexin.instance, this.handler);
        this.uiContext = UiHub.current();
        ((TabManager) this.uiContext).setPageController(Hexin.frameManager);
        this.uiContext.initialize();
        Hexin.frameManager.initialize();
        final PushService instance = PushService.getInstance();
        // An already connected push service is stopped and started again so it runs against the UI
        // set up here.
        if (instance.isConnected()) {
            instance.stopPush(false);
            instance.startPush();
        }
        this.receiver = new BatteryLowReceiver();
        // The low-battery receiver registered here is unregistered in onDestroy.
        this.registerReceiver(this.receiver, new IntentFilter("android.intent.action.BATTERY_LOW"));
    }

    /**
     * Used when the activity is being recreated after a kill: it restarts through
     * AndroidLogoActivity and closes this instance.
     */
    private void openLogoActivity() {
        this.startActivity(new Intent(this, AndroidLogoActivity.class));
        this.finish();
    }

    /**
     * Maps the trade frame's id (0 when there is none) to a landscape frame id; 0 means no
     * landscape view, and the screen is then locked to portrait.
     */
    private void openLandscapeMode() {
        final TradeFrame tradeFrame = Hexin.frameManager.getTradeFrame();
        final int frameId = tradeFrame != null ? tradeFrame.getFrameId() : 0;
        final int resolveLandscapeFrame = OrientationHelper.resolveLandscapeFrame(frameId, 0);
        if (resolveLandscapeFrame != 0) {
            // The transitioning flag makes onConfigurationChanged ignore rotations and lets the
            // next onResume skip its restore work while the landscape activity is in front.
            this.state.transitioning = true;
            final String stockCode = tradeFrame.getStockCode();
            final BaseFrame currentFrame = Hexin.frameManager.getCurrentFrame();
            if (currentFrame instanceof TradeFrame) {
                ((TradeFrame) currentFrame).onLeave();
            }
            if (currentFrame instanceof ScrollableFrame) {
                ((ScrollableFrame) currentFrame).reset();
            }
            final CallSession currentCall = UiHub.current().getCurrentCall();
            if (currentCall != null) {
                currentCall.setSuspended(true);
            }
            final Intent intent = new Intent();
            intent.setClass(this, LandscapeActivity.class);
            final Bundle extras = new Bundle();
            extras.putInt("landscapeFrameId", resolveLandscapeFrame);
            extras.putString("stockCode", stockCode);
            intent.putExtras(extras);
            // Request code 1 is matched in onActivityResult, which reads back the stock code and
            // portrait frame id.
            this.startActivityForResult(intent, 1);
        } else {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Stops CommunicationService, then kills this process, so nothing after it in the same call
     * path runs.
     */
    private void stopCommunicationAndKill() {
        this.stopService(new Intent(this, CommunicationService.class));
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * For an account that is not logged in and has no session key, sends the account-query request
     * once, unless the settings flag for that account id is set; with no account nothing happens.
     */
    private void checkLoginStatus() {
        final LoginState currentAccount = NetHub.getCurrentAccount();
        boolean b = false;
        if (currentAccount != null) {
            b = currentAccount.isLoggedIn();
        }
        String sessionKey = null;
        if (currentAccount != null) {
            sessionKey = currentAccount.getSessionKey();
        }
        if (currentAccount != null && !b && (sessionKey == null || "".equals(sessionKey))) {
            final RequestParams requestParams = new RequestParams();
            if (!UiHub.current().getSettings().getFlag(currentAccount.getAccountId(), false)) {
                requestParams.setAsync(false);
                try {
                    // The request is registered synchronously first, and the id it returns ties
                    // the NetHub request to these params; a RequestException is only logged.
                    final int sendRequest = ConnectionManager.sendRequest(requestParams);
                    requestParams.setRequestId(sendRequest);
                    NetHub.sendRequest(2016, 1002, sendRequest, this.buildAuthRequest(currentAccount.getAccountId()), true, true);
                } catch (RequestException ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    /**
     * The delayed startup task runs only when the application was marked verified, which happens
     * in handlePushIntent after a signature and code match.
     */
    private void scheduleStartupTask() {
        if (HexinApplication.getInstance().isVerified()) {
            this.handler.postDelayed(new DelayedStartTask(this), 50L);
        }
    }

    /**
     * Resets the current call's params to state "-1" with empty stock code and name, so the values
     * already reported are not sent again.
     */
    private void clearCallState() {
        final CallSession currentCall = UiHub.current().getCurrentCall();
        if (currentCall != null) {
            final HashMap params = currentCall.getParams();
            if (params != null) {
                params.put("callstate", "-1");
                params.put("stockcode", "");
                params.put("stockname", "");
            }
        }
    }

    @Override
    public void onFrameSwitched(final BaseFrame baseFrame, final int mode) {
        // A null frame is ignored; otherwise visibility is updated before the view is swapped or
        // animated.
        if (baseFrame != null) {
            this.updateFrameVisibility(baseFrame);
            this.showFrame(baseFrame, mode);
        }
    }

    /**
     * Instance setter for the same flag that setLoginCheckedOf and isLoginChecked reach
     * statically.
     */
    public void setLoginCheckedFlag(final boolean loginChecked) {
        this.loginChecked = loginChecked;
    }

    @Override
    public void onFrameIndexChanged(final int oldIndex, final int newIndex) {
        // A real tab change updates the navigation state, and moving to tab index 3 also
        // deactivates the current call and, if it was running, notifies action 6628 and clears its
        // running flag.
        if (oldIndex != newIndex) {
            if (newIndex != 0 && newIndex == 3) {
                final UiContext uiHub = UiHub.current();
                final CallSession currentCall = UiHub.current().getCurrentCall();
                currentCall.setActive(false);
                if (uiHub != null && currentCall != null && currentCall.isCallRunning()) {
                    Hexin.frameManager.notifyAction(6628);
                    currentCall.setCallRunning(false);
                }
            }
            this.dispatchNavigationState(newIndex);
        } else {
            // Selecting the tab that is already shown re-notifies the controller for that index,
            // unless the current call is terminated.
            final CallSession currentCall2 = UiHub.current().getCurrentCall();
            if (currentCall2 == null || !currentCall2.isTerminated()) {
                Hexin.frameManager.notifyFrameChanged(oldIndex);
            }
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        // Handles the return from LandscapeActivity: page mode 1 is restored on the controller and
        // the shared frameManager is attached to the UI context again before the result extras are
        // read.
        if (requestCode == 1) {
            if (this.uiContext == null) {
                return;
            }
            if (this.uiContext.getPageController() != null) {
                this.uiContext.getPageController().setPageMode(1);
            }
            if (this.uiContext instanceof TabManager) {
                final TabManager tabManager = (TabManager) this.uiContext;
                tabManager.setPageController(Hexin.frameManager);
            }
            final Bundle extras = intent.getExtras();
            if (extras != null) {
                final String stockCode = extras.getString("stockCode");
                String stockName = extras.getString("stockName");
                PushContent pushContent = null;
                // The stock name is looked up, and push content built, only when a code came back
                // without a name; otherwise the push content stays null.
                if (stockCode != null && stockName == null) {
                    stockName = AppUtil.findStockName(stockCode);
                    pushContent = new PushContent(stockName, stockCode);
                }
                final int portraitFrameId = extras.getInt("portraitFrameId");
                (this.portraitState = new PortraitFrameState(portraitFrameId)).setPushContent(pushContent);
                // The portrait frame state is also kept in portraitState so onResume can hand it
                // to the UI context.
                Hexin.frameManager.setPortrait(portraitFrameId, stockCode, stockName);
            }
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onClick(final View view) {
        // Only the view with this id reacts; with no current call it shows the launch error,
        // otherwise it registers with the service, reports the return and launches the other app.
        if (view.getId() == 2131100050) {
            final CallSession currentCall = this.uiContext.getCurrentCall();
            if (currentCall != null) {
                final IQSCommunicationService communicationService = NetHub.getCommunicationService();
                if (communicationService != null) {
                    final String string = this.getResources().getString(2131296504);
                    try {
                        communicationService.register(string);
                    } catch (RemoteException ex) {
                        // On a failed register the cached service is dropped, binding restarts,
                        // and a RetryCallTask with the same string and call runs 50 ms later.
                        NetHub.setCommunicationService(null);
                        this.bindService(new Intent(IQSCommunicationService.class.getName()), this.communicationConnection, Context.BIND_AUTO_CREATE);
                        this.handler.postDelayed(new RetryCallTask(this, string, currentCall), 50L);
                    }
                }
                // The return is reported only for a connected call and only if a service is still
                // cached; failures are logged and the launch still goes ahead.
                if (currentCall.isConnected() && NetHub.getCommunicationService() != null) {
                    try {
                        NetHub.getCommunicationService().notifyReturn();
                    } catch (Exception ex2) {
                        ex2.printStackTrace();
                    }
                }
                this.launchStockApp(currentCall);
            } else {
                this.uiContext.showLaunchError();
            }
        }
    }

    @Override
    public void onConfigurationChanged(final Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Rotations are ignored during a landscape transition, while the state reports a switch,
        // or while suppressRotation is set; any exception in the handling is only logged.
        if (!this.state.transitioning && !this.state.isSwitching() && !this.suppressRotation) {
            try {
                if (!this.state.transitioning && !this.state.isSwitching()) {
                    // The current page's session id is reported before a landscape change switches
                    // views.
                    final int sessionId = NetHub.getEnvironment().getCurrentCall().getSessionId();
                    NetHub.getKeyReporter().reportPage(sessionId);
                    if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        this.openLandscapeMode();
                    } else {
                        int n = configuration.orientation;
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public void onCreate(Bundle extras) {
        // The handler is created before the intent check because a verified intent binds the
        // communication service, which posts to it.
        super.onCreate(extras);
        this.handler = new MainHandler(this);
        // A rejected caller ends the activity before metrics, services or instance are set up.
        if (!this.handlePushIntent(this.getIntent())) {
            this.finish();
            return;
        }
        ((WindowManager) this.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(this.displayMetrics = new DisplayMetrics());
        // Density is densityDpi divided by 100, not by 160: a 240 dpi screen gives 2.4.
        ScreenMetrics.density = this.displayMetrics.densityDpi / 100.0f;
        ScreenMetrics.width = this.displayMetrics.widthPixels;
        ScreenMetrics.height = this.displayMetrics.heightPixels;
        // A restore after the process was killed restarts the launch through the logo activity
        // instead of rebuilding this screen.
        if (this.wasKilled(extras)) {
            this.openLogoActivity();
            return;
        }
        // instance must be set before initServicesAndReceiver, which builds the PageController
        // from it.
        Hexin.instance = this;
        this.state = new ActivityState(this);
        this.initServicesAndReceiver();
        StartupHelper.start(this);
        this.scheduleSplashTimeout();
        this.scheduleStartupTask();
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Only id 0 gives a dialog, a date picker seeded with year, month and day; any other id
        // gives null.
        DatePickerDialog datePickerDialog = null;
        switch (id) {
            default:
                datePickerDialog = null;
                break;
            case 0:
                datePickerDialog = new DatePickerDialog(this, this.dateListener, this.year, this.month, this.day);
                break;
        }
        return datePickerDialog;
    }

    @Override
    protected void onDestroy() {
        // The whole teardown sits in one try, so a failure at any step is logged and the rest of
        // the steps are skipped.
        try {
            super.onDestroy();
            this.unbindAll();
            this.unregisterReceiver(this.receiver);
            if (this.dialog != null && this.dialog.isShowing()) {
                this.dialog.dismiss();
            }
            final SharedPreferences sharedPreferences = this.getSharedPreferences("push_setting.dat", Context.MODE_PRIVATE);
            boolean openPush;
            if (sharedPreferences != null) {
                // A missing "open_push" value counts as on.
                openPush = sharedPreferences.getBoolean("open_push", true);
            } else {
                openPush = true;
            }
            // Push type defaults to 10000 when unset, so the alarm below is armed only when type 0
            // was stored explicitly.
            final int pushType = PreferenceHelper.getInt(this, "sp_cbas_session_info", "_key_push_type", 10000);
            final AlarmManager alarmManager = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);
            // With push type 0 and push on, the push service is started by alarm 1.5 s from now,
            // waking the device, which is after this process is killed below.
            if (pushType == 0 && openPush) {
                alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + 1500L, this.buildPushPendingIntent(this));
            }
            if (this.webView != null) {
                this.webView.destroy();
                this.webView = null;
            }
            // The shutdown connection is always unbound, being bound in every onStart; the
            // communication connection only if a service was recorded.
            this.unbindService(this.shutdownConnection);
            if (this.communicationService != null) {
                this.unbindService(this.communicationConnection);
            }
            // Connections are closed, the network hub shut down and the push state set to -1
            // before the process is killed.
            ConnectionPool.getInstance().close();
            NetHub.shutdown();
            ((HexinApplication) this.getApplication()).setPushState(-1);
            // Stops CommunicationService and kills the process on every destroy that gets this
            // far.
            Hexin.instance.stopCommunicationAndKill();
            if (!openPush) {
                this.stopCommunicationAndKill();
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent keyEvent) {
        // Search and back are consumed and return true; every other key goes to the superclass,
        // with menu presses also reported.
        final KeyEventReporter keyReporter = NetHub.getKeyReporter();
        boolean b = true;
        if (keyCode == KeyEvent.KEYCODE_SEARCH) {
            keyReporter.reportKey(0);
            EventDispatcher.dispatch(new ActionPacket(1, 2299));
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            keyReporter.reportKey(1);
            // Back closes an expanded drawer, and any open trade frame with it; otherwise the page
            // controller handles it.
            if (this.drawer.isExpanded()) {
                this.drawer.closeDrawer();
                if (Hexin.frameManager.getTradeFrame() != null) {
                    Hexin.frameManager.getTradeFrame().close();
                }
            } else {
                Hexin.frameManager.handleBack(keyCode);
            }
        } else {
            if (keyCode == KeyEvent.KEYCODE_MENU) {
                keyReporter.reportKey(2);
            }
            b = super.onKeyDown(keyCode, keyEvent);
        }
        return b;
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        // A new intent passes the same caller check as in onCreate; only then are startup and any
        // push message scheduled.
        if (this.handlePushIntent(intent)) {
            this.scheduleStartupTask();
            Bundle extras;
            if (intent != null) {
                extras = intent.getExtras();
            } else {
                extras = null;
            }
            // Same push-message handling as handlePushExtras, but on the new intent's extras.
            if (extras != null) {
                try {
                    final String access = extras.getString("ACCESS");
                    if ("PUSH".equals(access)) {
                        final int pushId = extras.getInt("PUSH_ID", -1);
                        if (pushId < 0) {
                            return;
                        }
                        final Message message = new Message();
                        message.obj = new Integer(pushId);
                        message.what = 26;
                        this.handler.sendMessageDelayed(message, 1000L);
                    }
                } finally {
                    extras.remove("ACCESS");
                    extras.remove("PUSH_ID");
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem menuItem) {
        // The item id is reported, then the controller handles it using the menu state saved by
        // onPrepareOptionsMenu.
        if (menuItem != null) {
            NetHub.getKeyReporter().reportMenu(menuItem.getItemId());
            Hexin.frameManager.handleMenuItem(this.menuState, menuItem);
        }
        // Always returns true, so the selection never falls through to the superclass.
        return true;
    }

    @Override
    protected void onPause() {
        // Clears the push service's UI context and records lifecycle state 5 before the UI context
        // pauses.
        super.onPause();
        final PushService instance = PushService.getInstance();
        instance.clearUiContext();
        this.state.lifecycleState = 5;
        if (this.uiContext != null) {
            this.uiContext.onPause();
        }
    }

    /**
     * Managed dialogs are created once per id, so the date is pushed in again every time the
     * dialog is shown; only id 0 creates a dialog, so the cast holds.
     */
    @Override
    protected void onPrepareDialog(final int n, final Dialog dialog) {
        ((DatePickerDialog) dialog).updateDate(this.year, this.month, this.day);
    }

    @Override
    public boolean onPrepareOptionsMenu(final Menu menu) {
        // The controller fills the menu and returns the state saved for onOptionsItemSelected.
        this.menuState = Hexin.frameManager.prepareMenu(this.menuState, menu);
        // The menu opens only when it has items and isMenuBlocked is false.
        return menu.size() != 0 && !this.isMenuBlocked();
    }

    @Override
    protected void onRestart() {
        // The login check runs only when the current call is neither in the foreground nor
        // terminating; the call is always unsuspended.
        super.onRestart();
        if (UiHub.current() != null) {
            final CallSession currentCall = UiHub.current().getCurrentCall();
            if (currentCall != null) {
                final boolean foreground = currentCall.isForeground();
                final boolean terminating = currentCall.isTerminating();
                if (!foreground && !terminating) {
                    this.checkLoginStatus();
                }
                currentCall.setSuspended(false);
            }
        }
        // Lifecycle state 2, then the shared controller is attached to the UI context again.
        this.state.lifecycleState = 2;
        final TabManager tabManager = (TabManager) this.uiContext;
        tabManager.setPageController(Hexin.frameManager);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Removes this activity as a push listener and records lifecycle state 6.
        PushService.getInstance().removeListener(this);
        this.state.lifecycleState = 6;
        // Restoring runs only after initFrames finished and outside a landscape transition; the
        // first resume back from landscape just clears the flag.
        if (this.initialized && !this.state.transitioning) {
            final CallSession currentCall = UiHub.current().getCurrentCall();
            if (currentCall != null) {
                if (!currentCall.isTerminating()) {
                    // The saved portrait state is handed over once and then dropped; a terminating
                    // call gets a null frame state instead.
                    this.uiContext.addFrame(this.portraitState);
                    this.portraitState = null;
                } else {
                    this.uiContext.addFrame(null);
                }
                currentCall.setSuspended(false);
            }
            final Configuration configuration = this.getResources().getConfiguration();
            // If the device is already in landscape on resume, the landscape screen opens again.
            if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                this.openLandscapeMode();
            } else if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            }
        } else if (this.state.transitioning) {
            this.state.transitioning = false;
        }
    }

    @Override
    protected void onSaveInstanceState(final Bundle bundle) {
        // The superclass is not called; the bundle holds only this flag, which makes onCreate send
        // a restored activity to the logo screen.
        bundle.putBoolean("killed", true);
    }

    @Override
    protected void onStart() {
        // In onStart the communication service's retry count is 2, in onStop 3; the value passed
        // to setAppVisible is false here and true in onStop.
        final CommunicationService instance = CommunicationService.getInstance();
        if (instance != null) {
            instance.setRetryCount(2);
        }
        NetHub.setAppVisible(false);
        super.onStart();
        // Message 23 is queued on the handler each time the activity starts.
        this.handler.sendEmptyMessage(23);
        this.state.lifecycleState = 3;
        // The shutdown service is bound on every start; onDestroy unbinds it.
        this.bindService(new Intent(IShutdownService.class.getName()), this.shutdownConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onStop() {
        // The visibility flag is set only when the service instance exists; otherwise the missing
        // service is only logged.
        final CommunicationService instance = CommunicationService.getInstance();
        if (instance != null) {
            instance.setRetryCount(3);
            NetHub.setAppVisible(true);
        } else {
            Log.d("Hexin", "CommunicationService is null ");
        }
        super.onStop();
        if (this.state != null) {
            // The state may be null if onCreate finished early, so lifecycle state 4 is written
            // only when it exists.
            this.state.lifecycleState = 4;
        }
    }
}
