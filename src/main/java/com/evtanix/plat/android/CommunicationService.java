/*
 * Runs as an Android service that builds a hangqing stack, a push stack or both when it is
 * created, then routes calls from the rest of the app to whichever managers exist. onCreate
 * settles sessionType from stored preferences and the ConfigStore. It wires frame callbacks, data
 * managers and a NetworkState into one ConnectionCoordinator, then starts the coordinator,
 * registers a ConnectionChangeReceiver, posts the poll task and sets up push and statistics. Most
 * routing methods branch on sessionType so that a manager not built for that type is skipped. The
 * static instance is set in onCreate and cleared in onDestroy, and the receiver reaches the
 * service through it.
 */
package com.evtanix.plat.android;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;

import unnamed.AccountManager;
import unnamed.AppUtil;
import unnamed.CommunicationManager;
import unnamed.ConfigStore;
import unnamed.ConnectionCoordinator;
import unnamed.ConnectionHandler;
import unnamed.ConnectionManager;
import unnamed.FrameCallback;
import unnamed.DataManager;
import unnamed.FrameListener;
import unnamed.KeyEventReporter;
import unnamed.AppLog;
import unnamed.NetworkState;
import unnamed.NewsAuthManager;
import unnamed.NewsCommunicationManager;
import unnamed.NewsDataCallback;
import unnamed.PageCallback;
import unnamed.PageRequest;
import unnamed.PollTask;
import unnamed.PreferenceHelper;
import unnamed.PushService;
import unnamed.RequestRegistry;
import unnamed.ServiceBinder;
import unnamed.StartupHelper;

/**
 * Holds the exposed services of the communication module.
 * <p>
 * This class relays communication related requests to the hangqing and push managers and
 * holds the service lifecycle.
 * </p>
 *
 */
public class CommunicationService extends Service {

    /** Retry count. */
    private int retryCount = 3;

    /** CommunicationService instance. */
    private static CommunicationService instance = null;

    /** Data manager for the hangqing session. */
    private DataManager dataManager;

    /**
     * Push-side counterpart of dataManager: created in onCreate for session types 4 and 5, given
     * the push manager by attachPushSource, and read by getSessionKey in a push-only session.
     */
    private NewsAuthManager pushDataManager;

    /** Communication manager that controls hangqing communications. */
    private CommunicationManager hangqingManager;

    /** Communication manager that controls news push communications. */
    private NewsCommunicationManager pushManager;

    /** Connection coordinator for the hangqing and push connections. */
    private ConnectionCoordinator coordinator;

    /** Connection change receiver that holds the task of detecting connection changes. */
    private ConnectionChangeReceiver connectionReceiver;

    /** Handler for the poll task. */
    private Handler handler = new Handler();

    /** Poll task runnable to be run by handler. */
    private Runnable pollTask = new PollTask(this);

    /** Push heartbeat service. */
    private PushService pushHeartbeat;

    /**
     * Created by initStatistics near the end of onCreate and released in onDestroy, so
     * getStatistics returns null until initPushSession has run.
     */
    private KeyEventReporter statisticsManager;

    // 1: hangqing only, 4: push only, 5: both
    private int sessionType = 1;

    /**
     * Taken from NetworkState in onCreate and passed on to AppUtil.saveNetworkType by
     * ConnectionChangeReceiver.
     */
    private int sessionState;

    /**
     * Returns the service set by the latest onCreate, or null before creation and after onDestroy;
     * ConnectionChangeReceiver uses the null case to decide whether to start the service.
     */
    public static CommunicationService getInstance() {
        return instance;
    }

    /**
     * Returns the same Runnable that onCreate posts to the handler and onDestroy removes from it.
     */
    public static Runnable getPollTask(CommunicationService commService) {
        return commService.pollTask;
    }

    public static Handler getHandler(CommunicationService commService) {
        return commService.handler;
    }

    /**
     * Starts from the push type saved by the previous start, defaulting to 10000, but a non-null
     * ConfigStore replaces it with its push_available value; only 0 starts the push heartbeat
     * service. For example, a stored 0 with a config that yields 10000 skips push and saves 10000.
     */
    private void initPushSession() {
        // 初始化统计
        initStatistics();
        ConfigStore config = AppUtil.getConfigStore();
        int type = PreferenceHelper.getInt(CommunicationService.this,
                "sp_cbas_session_info", "_key_push_type",
                10000);
        if (config != null) {
            type = config.getInt("push_available",
                    10000);
        }
        AppLog.info("2222222222222222222222222", "type = " + type);
        if (type == 0) { // 可用
            // 初始化推送
            initPushManager();
        }
        // Each start stores the config value, so a later non-zero value replaces a stored 0.
        // ConnectionChangeReceiver reads this key to decide whether to start the service.
        PreferenceHelper.putInt(CommunicationService.this, "sp_cbas_session_info",
                "_key_push_type", type);
        // 初始化统计
        initAnalytics();
    }

    private void initAnalytics() {
        StartupHelper.init(getBaseContext());
    }

    /**
     * Initializes push manager.
     * <p>
     * Init push heartbeat service
     * </p>
     */
    private void initPushManager() {
        pushHeartbeat = PushService.getInstance();
        pushHeartbeat.init(this);
        pushHeartbeat.registerPushListener();
    }

    private void initStatistics() {
        statisticsManager = new KeyEventReporter();
        statisticsManager.init(getApplicationContext());
    }

    /**
     * Registers broadcast receiver object to detect connection changes.
     */
    private void registerConnectionReceiver() {
        // Registered at runtime with the service as context, so this receiver instance gets
        // CONNECTIVITY_CHANGE broadcasts only until onDestroy unregisters it.
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        connectionReceiver = new ConnectionChangeReceiver();
        this.registerReceiver(connectionReceiver, filter);
    }

    /** Unregisters connection receiver. */
    private void unregisterConnectionReceiver() {
        // The field is null only if onCreate did not reach registerConnectionReceiver.
        if (connectionReceiver != null) {
            this.unregisterReceiver(connectionReceiver);
        }
    }

    // Creates the hangqing connection; both parameters are unused.
    public ConnectionManager createConnectionManager(int netType, int sessionstate) {
        // Any Throwable from init is printed and swallowed, so the caller still receives the
        // manager even when its initialisation failed.
        ConnectionManager cm = new ConnectionManager();
        try {
            cm.init(this);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return cm;
    }

    /** Returns retry count. */
    public int getRetryCount() {
        return retryCount;
    }

    /**
     * Sets retry count.
     *
     * @param retry Retry count.
     */
    public void setRetryCount(int retry) {
        retryCount = retry;
    }

    /**
     * Type 1 reaches hangqing only, 4 reaches push only, and any other value, in practice 5,
     * reaches both. ConnectionChangeReceiver passes 0, 1 or 2 as netType.
     */
    public void notifyConnected(int netType) {
        if (sessionType == 1) {
            hangqingManager.onNetworkConnected(netType);
        } else if (sessionType == 4) {
            pushManager.onNetworkConnected(netType);
        } else {
            hangqingManager.onNetworkConnected(netType);
            pushManager.onNetworkConnected(netType);
        }
    }

    /**
     * On loss, hangqing is reset and notified while push records the lost connection; type 5 does
     * both. The receiver passes the networkType it last stored, not a fresh reading.
     */
    public void notifyDisconnected(int netType) {
        if (sessionType == 1) {
            hangqingManager.resetAndNotify(netType);
        } else if (sessionType == 4) {
            pushManager.onConnectLost(netType);
        } else {
            hangqingManager.resetAndNotify(netType);
            pushManager.onConnectLost(netType);
        }
    }

    /**
     * Only clears pending hangqing requests and resets the push connection; no reconnect follows,
     * unlike restartConnections and resetConnections.
     */
    public void pauseConnections() {
        if (sessionType == 1) {
            hangqingManager.resetRequests();
        } else if (sessionType == 4) {
            pushManager.resetConnection();
        } else {
            hangqingManager.resetRequests();
            pushManager.resetConnection();
        }
    }

    /**
     * Each active connection is closed before it is reopened; for type 5 hangqing goes through
     * both steps before push does.
     */
    public void restartConnections() {
        if (sessionType == 1) {
            hangqingManager.disconnect();
            hangqingManager.connectWithSettings();
        } else if (sessionType == 4) {
            pushManager.closeSession();
            pushManager.startConnect();
        } else {
            hangqingManager.disconnect();
            hangqingManager.connectWithSettings();
            pushManager.closeSession();
            pushManager.startConnect();
        }
    }

    /**
     * Leaves the reconnect to each manager's own restart method instead of the explicit
     * close-then-connect sequence in restartConnections.
     */
    public void resetConnections() {
        if (sessionType == 1) {
            hangqingManager.restartConnection();
        } else if (sessionType == 4) {
            pushManager.reconnect();
        } else {
            hangqingManager.restartConnection();
            pushManager.reconnect();
        }
    }

    /**
     * Creates the push connection handler.
     *
     * @param netType unused
     * @param sessionstate unused
     */
    public ConnectionHandler createConnectionHandler(int netType, int sessionstate) {
        // Same pattern as createConnectionManager: init failures are printed and the handler is
        // returned anyway. onCreate passes it to pushManager.init.
        ConnectionHandler ch = new ConnectionHandler();
        try {
            ch.init(this);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return ch;
    }

    /**
     * Dropped silently in a push-only session, where hangqingManager is null; the data range and
     * both flags pass through unchanged.
     */
    public void sendBytes(int channelId, int primaryCmd, int subCmd, byte[] data,
                          int offset, int length, boolean requireEncryption, boolean expectResponse) {
        if (sessionType != 4) {
            hangqingManager.sendBinaryRequest(channelId, primaryCmd, subCmd, data, offset, length,
                    requireEncryption, expectResponse);
        }
    }

    public void pushBytes(int channelId, int primaryCmd, int subCmd, byte[] data,
                          int offset, int length, boolean requireEncryption, boolean expectResponse) {
        // No sessionType check is made here, so callers need session type 4 or 5, the only types
        // for which pushManager is built.
        pushManager.enqueueFrame(channelId, primaryCmd, subCmd, data, offset, length,
                requireEncryption, expectResponse);
    }

    // The two flags are ignored; false is always passed on.
    public void sendRequestEx(int channelId, int primaryCmd, int subCmd,
                              int requestId, String param, boolean isBaseParam, boolean isConnect) {
        if (sessionType != 4) {
            hangqingManager.sendPageListWithFlags(channelId, primaryCmd, subCmd, requestId, param, false, false);
        }
    }

    public void sendMessage(int channelId, int primaryCmd, int subCmd, String message) {
        if (sessionType != 4) {
            // Shorthand for sendMessageEx with isEncrypt true and noResponse false.
            hangqingManager.sendRequestWithType(channelId, primaryCmd, subCmd, message, true, false);
        }
    }

    public void sendMessageEx(int channelId, int primaryCmd, int subCmd,
                              String message, boolean isEncrypt, boolean noResponse) {
        if (sessionType != 4) {
            hangqingManager.sendRequestWithType(channelId, primaryCmd, subCmd, message, isEncrypt, noResponse);
        }
    }

    public void sendRequest(int channelId, int primaryCmd, int subCmd, int requestId, String param) {
        if (sessionType != 4) {
            // Uses the page-list call without flags, whereas sendRequestEx uses the flagged
            // variant.
            hangqingManager.sendPageList(channelId, primaryCmd, subCmd, requestId, param);
        }
    }

    public void stopHangqing() {
        if (sessionType != 4) {
            // The manager is shut down but the field stays set, so later calls in this class still
            // reach the same object.
            hangqingManager.shutdown();
        }
    }

    public void attachPushSource() {
        // Both fields must already be set; onCreate calls this after creating pushDataManager and
        // before pushManager.init.
        pushDataManager.setCommunication(pushManager);
    }

    public void setPushEnabled(boolean enable) {
        pushManager.setConnectedToServer(enable);
    }

    /* 更新推送sessionID */
    public void applySessionString(String sessionString) {
        // Input is ';'-separated entries. Each entry beginning with "SessId" takes the text after
        // its first '=' as the session ID. For example, "SessId=abc;x=1" sets "abc". A status of 1
        // then connects, 3 resumes, and anything else opens. Null or empty input does nothing, and
        // so does a hangqing-only session, which has no push manager.
        if (sessionType != 1 && sessionString != null && !"".equals(sessionString)) {
            String[] values = sessionString.split(";");
            for (String str : values) {
                if (str.startsWith("SessId")) {
                    // The limit of 2 keeps any later '=' inside the ID, so "SessId=a=b" yields
                    // "a=b".
                    String id = (str.split("=", 2))[1];
                    pushManager.setPassportId(id);
                    // This runs for every matching entry, so with several SessId entries each one
                    // sets an ID and connects again, and the last ID stays.
                    if (pushManager.getState() == 1) {
                        pushManager.startConnect();
                    } else if (pushManager.getState() == 3) {
                        pushManager.reconnectAuthManagers();
                    } else {
                        pushManager.startConnect();
                    }
                }
            }
        }
    }

    public void setHangqingEnabled(boolean enable) {
        if (sessionType != 4) {
            hangqingManager.setConnectToServer(enable);
        }
    }

    public void setHangqingPaused(boolean flag) {
        if (sessionType != 4) {
            // Passes the flag to requestHiddenFrame, the same call pauseData makes with true on
            // the push manager.
            hangqingManager.requestHiddenFrame(flag);
        }
    }

    public void setHangqingRetry(int retry) {
        if (sessionType != 4) {
            hangqingManager.setRetry(retry);
        }
    }

    public CommunicationManager getHangqingManager() {
        return hangqingManager;
    }

    public NewsCommunicationManager getPushManager() {
        return pushManager;
    }

    public KeyEventReporter getStatistics() {
        return statisticsManager;
    }

    public AccountManager getAccountManager() {
        // dataManager exists only for session types 1 and 5.
        return dataManager.getAccountManager();
    }

    public void addListener(FrameListener listener) {
        dataManager.addListener(listener);
    }

    /**
     * Requests go to dataManager for types 1 and 5 and are dropped for type 4, which has no
     * DataManager.
     */
    public void addRequest(PageRequest request) {
        if (sessionType == 1) {
            dataManager.addRequest(request);
        } else if (sessionType == 4) {
            // nothing to do for a push-only session
        } else {
            dataManager.addRequest(request);
        }
    }

    /**
     * Type 4 reads the passport text from the push auth manager; every other type, including 5,
     * uses the key held by the hangqing DataManager.
     */
    public String getSessionKey() {
        String key;
        if (sessionType == 1) {
            key = dataManager.getSessionKey();
        } else if (sessionType == 4) {
            key = pushDataManager.getPassportText();
        } else {
            key = dataManager.getSessionKey();
        }
        return key;
    }

    public void attachDataSource() {
        // Both dataManager and hangqingManager must exist; onCreate calls this before
        // hangqingManager.initialize.
        dataManager.setCommunicationManager(hangqingManager);
    }

    public void bindActivity(Activity activity) {
        // coordinator is null before onCreate and after onDestroy, and then the activity is
        // ignored.
        if (coordinator != null) {
            coordinator.setActivity(activity);
        }
    }

    public int getSessionState() {
        return sessionState;
    }

    public void setSessionState(int state) {
        sessionState = state;
    }

    /**
     * Push has no DataManager, so its pause is signalled through requestHiddenFrame(true) instead.
     */
    public void pauseData() {
        if (sessionType == 1) {
            dataManager.pause();
        } else if (sessionType == 4) {
            pushManager.requestHiddenFrame(true);
        } else {
            dataManager.pause();
            pushManager.requestHiddenFrame(true);
        }
    }

    public void releaseData() {
        // The null check covers type 4, where dataManager is never created.
        if (dataManager != null) {
            dataManager.release();
        }
    }

    public String getServer() {
        // Push host for type 4, hangqing server otherwise; the first and last branches of the
        // conditional give the same result for types 1 and 5.
        return sessionType == 1 ? hangqingManager
                .getServer() : sessionType == 4 ? pushManager.getSessionHost() : hangqingManager
                .getServer();
    }

    public String getDebugInfo() {
        // Builds newline-led key=value lines: six lines for one manager, or twelve for type 5,
        // where the push lines carry a news prefix. Any type other than 4 and 5 uses the
        // hangqing-only branch, giving for example "\nserver=...\nport=..." through
        // "\napntype=...".
        StringBuffer sb = new StringBuffer();
        if (sessionType == 4) {
            sb.append("\nserver=").append(pushManager.getSessionHost()).append("\nport=").append(pushManager.getSessionPort())
                    .append("\nusedserver=").append(pushManager.getSessionAddress()).append("\nnettype=")
                    .append(pushManager.getCurrentNetType()).append("\noperatortype=").append(pushManager.getOperatorType())
                    .append("\napntype=").append(pushManager.getApnType());
        } else if (sessionType == 5) {
            sb.append("\nserver=").append(hangqingManager.getServer()).append("\nport=")
                    .append(hangqingManager.getSessionPort()).append("\nusedserver=")
                    .append(hangqingManager.getSessionAddress()).append("\nnettype=")
                    .append(hangqingManager.getNetworkType()).append("\noperatortype=")
                    .append(hangqingManager.getOperatorType()).append("\napntype=")
                    .append(hangqingManager.getApnType()).append("\nnewsserver=")
                    .append(pushManager.getSessionHost()).append("\nnewsport=")
                    .append(pushManager.getSessionPort()).append("\nnewsusedserver=")
                    .append(pushManager.getSessionAddress()).append("\nnewsnettype=")
                    .append(pushManager.getCurrentNetType()).append("\nnewsoperatortype=")
                    .append(pushManager.getOperatorType()).append("\nnewsapntype=")
                    .append(pushManager.getApnType());
        } else {
            sb.append("\nserver=").append(hangqingManager.getServer()).append("\nport=")
                    .append(hangqingManager.getSessionPort()).append("\nusedserver=")
                    .append(hangqingManager.getSessionAddress()).append("\nnettype=")
                    .append(hangqingManager.getNetworkType()).append("\noperatortype=")
                    .append(hangqingManager.getOperatorType()).append("\napntype=")
                    .append(hangqingManager.getApnType());
        }
        return sb.toString();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind gets a new ServiceBinder wrapping this service.
        return new ServiceBinder(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else so that the instance calls below, and any receiver that fires,
        // see this service.
        instance = this;
        RequestRegistry.init();
        // Starts from the type stored by the previous run, defaulting to 1. A non-null ConfigStore
        // overrides it: session_type 10000 gives 4, 0 gives 1 (also when the key is absent), and
        // any other value gives 5; the result is saved. Without a ConfigStore the stored value is
        // used unchanged.
        sessionType = PreferenceHelper.getInt(CommunicationService.this,
                "sp_cbas_session_info", "_key_session_type",
                1);
        ConfigStore config = AppUtil.getConfigStore();
        if (config != null) {
            int sessionTypeConfig = config
                    .getInt("session_type", 0);
            if (sessionTypeConfig == 10000) {
                sessionType = 4;
            } else if (sessionTypeConfig == 0) {
                sessionType = 1;
            } else {
                sessionType = 5;
            }
            PreferenceHelper.putInt(CommunicationService.this, "sp_cbas_session_info",
                    "_key_session_type", sessionType);
        }
        AppLog.info("CommunicationService", "sessionType=" + sessionType);
        if (sessionType == 1) {
            if (hangqingManager == null) {
                hangqingManager = new CommunicationManager();
            }
            // pushManager is still null for type 1, and the coordinator receives it as null.
            coordinator = new ConnectionCoordinator(this, hangqingManager, pushManager,
                    sessionType);

            // The callback wraps the coordinator and is attached before hangqingManager.initialize
            // below.
            FrameCallback dc = new PageCallback(coordinator);
            dc.init();
            hangqingManager.setFrameListener(dc);

            dataManager = new DataManager(this);
            NetworkState nt = new NetworkState(this);
            nt.setConnectionCoordinator(coordinator);
            instance.setSessionState(nt.getSessionState());
            instance.attachDataSource();

            // createConnectionManager ignores both values, and the NetworkState itself goes to
            // initialize.
            hangqingManager.initialize(createConnectionManager(nt.getOperatorType(), nt.getSessionState()), nt);
        } else if (sessionType == 4) {
            if (pushManager == null) {
                pushManager = new NewsCommunicationManager();
            }
            // hangqingManager is null for type 4, so the coordinator holds only the push manager.
            coordinator = new ConnectionCoordinator(this, hangqingManager, pushManager,
                    sessionType);
            FrameCallback dc = new NewsDataCallback(coordinator);
            dc.init();
            pushManager.setDataCallback(dc);
            pushDataManager = new NewsAuthManager(this);
            NetworkState nt = new NetworkState(this);
            nt.setConnectionCoordinator(coordinator);
            instance.setSessionState(nt.getSessionState());
            instance.attachPushSource();
            pushManager.init(createConnectionHandler(nt.getOperatorType(), nt.getSessionState()), nt);
        } else {
            // Builds both stacks and shares one NetworkState between them; hangqing is fully
            // initialized before push is attached and initialized.
            if (hangqingManager == null) {
                hangqingManager = new CommunicationManager();
            }
            if (pushManager == null) {
                pushManager = new NewsCommunicationManager();
            }
            coordinator = new ConnectionCoordinator(this, hangqingManager, pushManager,
                    sessionType);

            FrameCallback dc = new PageCallback(coordinator);
            dc.init();
            hangqingManager.setFrameListener(dc);

            dc = new NewsDataCallback(coordinator);
            dc.init();
            pushManager.setDataCallback(dc);

            dataManager = new DataManager(this);
            pushDataManager = new NewsAuthManager(this);
            NetworkState nt = new NetworkState(this);
            nt.setConnectionCoordinator(coordinator);
            instance.setSessionState(nt.getSessionState());
            instance.attachDataSource();

            hangqingManager.initialize(createConnectionManager(nt.getOperatorType(), nt.getSessionState()), nt);
            instance.attachPushSource();
            pushManager.init(createConnectionHandler(nt.getOperatorType(), nt.getSessionState()), nt);
        }

        // Start the connection coordinator.
        if (coordinator != null) {
            // Every branch above assigns coordinator, so it is set here; initialize runs before
            // start.
            coordinator.initialize();
            coordinator.start();
        }
        // Listen for connectivity changes.
        registerConnectionReceiver();
        // Start the poll task.
        handler.post(pollTask);
        // 初始化推送
        initPushSession();

    }

    @Override
    public void onDestroy() {
        // Afterwards the hangqing and push managers are only dropped, with no shutdown calls,
        // while the coordinator and statisticsManager are released.
        super.onDestroy();
        AppLog.info("CommunicationService", "onDestroy()");
        // 消除静态导致的内存泄露问题
        instance = null;
        if (connectionReceiver != null) {
            unregisterConnectionReceiver();
        }
        if (coordinator != null) {
            coordinator.release();
            coordinator = null;
        }
        if (hangqingManager != null) {
            hangqingManager = null;
        }
        if (pushManager != null) {
            pushManager = null;
        }
        if (statisticsManager != null) {
            statisticsManager.release();
        }
        // Removes any pending run of the poll task posted in onCreate.
        handler.removeCallbacks(pollTask);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The connect extras choose between a hangqing connect and a push session resume, and
        // hangqing wins if both match. The heartbeat extra is checked separately after that.
        // START_NOT_STICKY means the system does not recreate the service after killing it unless
        // start requests are pending.
        String connectHangqingFlag = intent
                .getStringExtra("hexin_connect_hangqing_flag_key");
        String connectPushFlag = intent.getStringExtra("hexin_connect_push_flag_key");
        if ("hexin_connect_hangqing_flag".equals(connectHangqingFlag)) {
            AppLog.info("CommunicationService", "hexin_connect_hangqing_flag");
            if (sessionType != 4) {
                hangqingManager.connectWithSettings();
            }
        } else if ("hexin_connect_push_flag".equals(connectPushFlag)) {
            AppLog.info("CommunicationService", "hexin_connect_push_flag");
            PushService.getInstance().registerScreenReceiver();
            // Session info saved in preferences goes through applySessionString, which ignores
            // null or empty text.
            String sessionString = PreferenceHelper.getString(this, "sp_cbas_session_info",
                    "_key_cbas_session_info");
            applySessionString(sessionString);
        }

        // 如果是推送心跳的话，必须重试
        String sender = intent.getStringExtra("pushservice_heartbeat");
        if ("heartbeat".equals(sender)) {
            PushService.getInstance().restartPush();
        }

        return START_NOT_STICKY;
    }

}
