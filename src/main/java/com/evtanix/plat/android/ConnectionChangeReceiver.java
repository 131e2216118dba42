/*
 * Reacts to connectivity broadcasts for the communication service. With no service instance, it
 * starts CommunicationService with the hangqing connect extra, but only if the stored push type is
 * 0 and open_push is not false. With a running service, the first broadcast this receiver sees is
 * only recorded. Later ones classify the active network as wifi (1), mobile (2) or other (0), save
 * it through AppUtil and tell the service of a connection or a loss. setReceiverEnabled switches
 * the receiver's component state through PackageManager.
 */
package com.evtanix.plat.android;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.text.SimpleDateFormat;
import java.util.Date;

import unnamed.AppUtil;
import unnamed.AppLog;
import unnamed.PreferenceHelper;
import unnamed.ToastUtil;

/**
 * Receives broadcasts for connection changes.
 * <p>
 * Receives and handles connection changes coming from <code>ConnectivityManager</code>, saves
 * the new connection type and notifies the communication service.
 * </p>
 *
 */
public class ConnectionChangeReceiver extends BroadcastReceiver {

    /** Whether the first connection change has already been received. */
    private boolean firstConnected = false;

    /** Connection type. */
    private String connectType = "invalid";

    /** Network type. */
    private int networkType = -1;

    /**
     * Maps a mobile APN name to a code from 1 to 8 in the order checked below; for example "cmwap"
     * gives 6. Wifi, other networks, null names and unknown APNs give 0. Matching is
     * case-sensitive, so "CMWAP" also gives 0. Nothing is saved when commSvr is null.
     */
    private void saveConnectType(int networkType, String connectType, CommunicationService commSvr) {
        if (commSvr != null) {
            AppLog.debug("ConnectionChangeReceiver", "saveConnectType:" + connectType);
            int connectKind = 0;
            if (networkType == 2 && connectType != null) {
                if (connectType.equals("3gnet")) {
                    connectKind = 1;
                } else if (connectType.equals("3gwap")) {
                    connectKind = 2;
                } else if (connectType.equals("uninet")) {
                    connectKind = 3;
                } else if (connectType.equals("uniwap")) {
                    connectKind = 4;
                } else if (connectType.equals("cmnet")) {
                    connectKind = 5;
                } else if (connectType.equals("cmwap")) {
                    connectKind = 6;
                } else if (connectType.equals("ctnet")) {
                    connectKind = 7;
                } else if (connectType.equals("ctwap")) {
                    connectKind = 8;
                } else {
                    connectKind = 0;
                }
            }
            AppUtil.saveNetworkType(networkType, connectKind, commSvr.getSessionState());
        }
    }

    /**
     * Enabling restores the default state rather than forcing the enabled state; DONT_KILL_APP
     * keeps the app process running across the change.
     */
    public static void setReceiverEnabled(Context context, boolean enabled) {
        PackageManager packageMgr = context.getPackageManager();
        ComponentName componentName = new ComponentName(context, ConnectionChangeReceiver.class);
        int newState;
        if (enabled) {
            AppLog.info("ConnectionChangeReceiver", "enable connection receiver");
            newState = PackageManager.COMPONENT_ENABLED_STATE_DEFAULT;
            packageMgr.setComponentEnabledSetting(componentName, newState, PackageManager.DONT_KILL_APP);

        } else {
            AppLog.info("ConnectionChangeReceiver", "disable connection receiver");
            newState = PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
            packageMgr.setComponentEnabledSetting(componentName, newState, PackageManager.DONT_KILL_APP);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        AppLog.info("ConnectionChangeReceiver", "onReceive ConnectionChangeReceiver, ConnectionChangeReceiver is "
                + this);
        // A null instance means the service is not running; the stored push type and the open_push
        // flag, true when absent, decide whether to start it.
        CommunicationService commSvr = CommunicationService.getInstance();
        if (commSvr == null) {
            // commSvr为null，表示服务域还没启动，故需要启动服务域吧！
            SharedPreferences preferences = context.getSharedPreferences("push_setting.dat",
                    Context.MODE_PRIVATE);
            boolean openPush = false;
            if (preferences != null) {
                openPush = preferences.getBoolean("open_push", true);
            }
            // CommunicationService.initPushSession writes this key, so an unset key yields 10000
            // and the service is not started.
            int type = PreferenceHelper.getInt(context,
                    "sp_cbas_session_info", "_key_push_type",
                    10000);
            if (type == 0 && openPush) {
                Intent svrInt = new Intent(context, CommunicationService.class);
                svrInt.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                svrInt.putExtra("hexin_connect_hangqing_flag_key",
                        "hexin_connect_hangqing_flag");
                context.startService(svrInt);
            }
        } else if (!firstConnected) {
            AppLog.verbose("ConnectionChangeReceiver", "isFirstConnected == true");
            if (AppLog.isDebug()) {
                ToastUtil
                        .makeText(context, "isFirstConnected == true",
                                2000, 0)
                        .show();
            }
            // firstConnected belongs to this instance, and CommunicationService creates a new
            // receiver on each onCreate, so each new receiver swallows its first broadcast.
            firstConnected = true;
        } else {
            // The text built below is only logged and, in debug builds, shown as a toast; it
            // begins with "Connection Disconnect" whatever the outcome.
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            SimpleDateFormat sDateFormat = new SimpleDateFormat(
                    "yyyy\u5e74MM\u6708dd\u65e5   HH:mm:ss     ");
            Date date = new Date(System.currentTimeMillis());
            StringBuffer sb = new StringBuffer();
            sb.append("Connection Disconnect at ").append(sDateFormat.format(date)).append("\n")
                    .append("networkType=");
            if (cm == null) {
                // With no ConnectivityManager the service is told it is connected with type 0, and
                // nothing is saved.
                networkType = 0;
                commSvr.notifyConnected(networkType);
                sb.append("unknown:cm is null");
            } else {
                NetworkInfo activeInfo = cm.getActiveNetworkInfo();
                if (activeInfo != null) {
                    connectType = activeInfo.getTypeName();
                    if (connectType != null
                            && connectType.equalsIgnoreCase("wifi")) {
                        networkType = 1;
                        sb.append("wifi");
                    } else if (connectType != null
                            && connectType.equalsIgnoreCase("mobile")) {
                        networkType = 2;
                        // For mobile, the extra info replaces the type name, so saveConnectType
                        // maps the APN name instead.
                        connectType = activeInfo.getExtraInfo();
                        sb.append("mobile");
                    } else {
                        networkType = 0;
                        sb.append("unknown:activeinfo is not null");
                    }
                    saveConnectType(networkType, connectType, commSvr);
                    // The type is saved even when the network is not connected, but the connect
                    // notice goes out only when isConnected is true.
                    if (activeInfo.isConnected()) {
                        commSvr.notifyConnected(networkType);
                    }
                } else {
                    // With no active network, the loss is reported with the networkType from the
                    // previous handled broadcast, or -1 if none has set it yet.
                    commSvr.notifyDisconnected(networkType);
                    sb.append("activeinfo is null");
                }
            }
            AppLog.verbose("ConnectionChangeReceiver", "" + sb.toString());
            if (AppLog.isDebug()) {
                ToastUtil
                        .makeText(context, sb.toString(), 2000,
                                0).show();
            }
        }
    }
}
