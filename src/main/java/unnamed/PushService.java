/*
 * Runs a single-instance push-message client for an Android app: it loads push.properties, keeps
 * received messages in a SQLite table, sends heartbeats on a Timer, and handles incoming notify
 * events. init must succeed first, since it loads the properties, the protocol version and the
 * database; until then startPush, stopPush and stopPushSession return false. A handled event is
 * capped per day, acknowledged, stored or updated by push id, then shown as a system notification
 * or passed to the in-app UI, depending on whether a UI context is set. The static pushVersion is
 * stamped into every outgoing packet, and release shuts everything down and drops the instance.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.widget.RemoteViews;

import com.evtanix.plat.android.CommunicationService;
import com.evtanix.plat.android.ConnectionChangeReceiver;
import com.evtanix.plat.android.Hexin;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Properties;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class PushService implements DataListener, PushReceiver {
	/**
	 * Created lazily by getInstance and cleared by release, so the next getInstance after a
	 * release builds a fresh instance with a new Timer.
	 */
	private static PushService       sInstance;
	/**
	 * Static so the static ack and receipt senders can stamp it into packets; init sets it from
	 * the "version" property, and it stays 0 until then.
	 */
	private static int               pushVersion;
	/**
	 * Number of past days kept by refreshDayRange; init reads it from message_reserve_day.
	 */
	private int                      reserveDays = 1;
	/**
	 * Android vibrate pattern: wait 1000 ms, then vibrate 1000 ms.
	 */
	private static final long[]      vibratePattern = { 1000, 1000 };
	private boolean                  connected;
	private boolean                  initialized;
	/**
	 * Local-day bounds computed by refreshDayRange.
	 */
	private long                     todayStart;
	private long                     todayEnd;
	private SQLiteDatabase           database;
	private TimerTask                heartbeatTask;
	/**
	 * When non-null, handled pushes go to listeners and the in-app UI instead of a system
	 * notification.
	 */
	private Context                  uiContext;
	private int                      todayCount;
	private int                      lowImportanceCount;
	private Properties               properties;
	private Timer                    timer;
	/**
	 * Context passed to init; used for the settings preferences and for building notifications.
	 */
	private Context                  context;
	private ScreenStateReceiver      screenReceiver = null;
	/**
	 * Raw list of PushListener objects, created on first addListener; duplicates are kept.
	 */
	List                             listeners;
	
	private PushService() {
		timer = new Timer();
	}

	/**
	 * 获取推送服务单例
	 */
	public static PushService getInstance() {
		if (sInstance == null)
			sInstance = new PushService();
		return sInstance;
	}

	public static void release() {
		if (null != sInstance) {
			sInstance.shutdown();
			sInstance = null;
		}
	}

	/** 启动推送服务 */
	public boolean startPush() {
		// initialized only becomes true after push.properties loads in init, so nothing connects
		// without configuration.
		if (!initialized) {
			return false;
		}
		
		// 用户未开启推送功能，不连接推送服务器
		if (!isPushEnabled())
			return false;

		// Registers at most once; later calls only log and return false.
		registerScreenReceiver();
		
		boolean success = false;
		if (startHeartbeat()) {
			try {
				// Registration under id 8888 is undone by RequestRegistry.cancel(8888) in stopPush
				// and stopPushSession; connected is set only if it does not throw.
				RequestRegistry.register(this, 8888);
				connected = true;
			} catch (ConnectionException ex) {
				return success;
			}			
			success = true;
		}
		return success;
	}
	
	/**
	 * Replaces any running heartbeat so repeated starts never leave two tasks on the timer. Both
	 * delay and period default to 20000 ms when push.properties lacks or can't parse them. It
	 * always returns true, so startPush's outcome depends only on registration.
	 */
	private boolean startHeartbeat() {
		if (heartbeatTask != null) {
			heartbeatTask.cancel();
			heartbeatTask = null;
		}
		heartbeatTask = new HeartbeatTask(this);
		long delay     = getLongProperty("heartbeat_delay", 20000);
		long interval  = getLongProperty("heartbeat_period", 20000);
		timer.schedule(heartbeatTask, delay, interval);
		return true;
	}

	/**
	 * Unlike startPush, it skips the initialized and enabled checks and does not register with
	 * RequestRegistry.
	 */
	public void restartPush() {
		registerScreenReceiver();
		startHeartbeat();
	}

	public boolean isConnected() {
		return connected;
	}
	
	/** 设置接收推送消息的上下文 */
	public void setUiContext(Context context) {		
		uiContext = context;
	}
	
	/** 释放接收推送消息的上下文 */
	public void clearUiContext() {
		uiContext = null;
	}
	
	/** 收到服务器回应 */
	@Override
	public void receive(NetResponse response) {
		// Only a notify event passes, and only if its version's high nibble is not above ours (see
		// isNotAfter), its command is 41 and it has at least one envelope. Only the first envelope
		// is handled.
		if (!(response instanceof PushNotifyEvent)) {
			return;
		}
		PushNotifyEvent event = (PushNotifyEvent) response;
		if (!isNotAfter(event.getVersion(), pushVersion) 
				|| event.getCmd() != 41 
				|| event.getCount() <= 0) {
			return;
		}
		handlePushResponse(event.getEnvelope(0));
	}
	
	/**
	 * Drops the message before any ack if the header, batch, first item or content is missing.
	 */
	private void handlePushResponse(PushMessageEnvelope envelope) {
		if (envelope.getHeader() == null) {
			return;
		}		
		PushMessageBatch batch = envelope.getBatch();
		if (null == batch || batch.getCount() <= 0) {
			return;
		}
		PushMessageItem msg = batch.getItem(0);
		if (null == msg) {
			return;
		}
		String content = msg.getContent();
		if (null == content) {
			return;
		}		
		String stockCode = msg.getStockCode();
		String seq       = "";
		String sign      = content;
		String title     = "";
		long   pushId    = msg.getPushId();
		// Daily cap: with total_count at its default of 100, a 101st message today is acknowledged
		// through sendReadAck and not stored or shown.
		todayCount = countTodayMessages();
		if (todayCount >= getLongProperty("total_count", 100)) {
			sendReadAck(pushId);
			return;
		}

		// The low-importance count is queried only when today has any messages, because with a
		// total of 0 it must also be 0.
		if (todayCount > 0) {
			lowImportanceCount = countTodayLowImportance(10);
		} else {
			lowImportanceCount = 0;
		}
		
		// Messages with importance below 10 have a separate daily cap, importance9_count, default
		// 50. Example: importance 5 with 50 such messages already today is acknowledged and
		// dropped.
		if (msg.getImportance() < 10
				&& lowImportanceCount >= getLongProperty(
						"importance9_count", 50)) {
			sendReadAck(pushId);
			return;
		}		
		
		// A message past both caps is recorded as received and acknowledged before it is parsed,
		// so a later parse failure still leaves it acknowledged.
		AppUtil.getKeyReporter().markReceived(String.valueOf(pushId));
		sendAckReceipt(pushId);

		// Only types 0, 1 and 3 are stored and shown; any other type is acknowledged and otherwise
		// ignored.
		switch (msg.getType()) {
		case 0:
		case 3:
		case 1:
			switch (msg.getSubType()) {
			// Subtype 0: the raw content is both stored and shown.
			case 0 : {
				sign = content;
				break;
			}
			// Subtype 1: content is split on NUL characters. For "text\0 42", sign and the stored
			// content become "text" and seq becomes "42". Fewer than two parts drops the message
			// after it was already acknowledged.
			case 1 : {
				String[] allStr = content.split("\0");
				if (null == allStr || allStr.length < 2) {
					return;
				}
				sign = allStr[0];
				seq  = allStr[1];
				content = sign;
				break;
			}
			// Subtype 2: content is JSON. Its "content" and "title" are shown, while the stored
			// content stays the raw JSON. When "express" is "dqtx", the title moves onto the first
			// line of the text and a fixed title is used. On bad JSON the text stays empty, so
			// showNotification skips it.
			case 2: {
				sign = "";
				try {
					AppLog.info("Gaocb", content);
					JSONObject json = new JSONObject(content);
					String express = json.optString("express");
					sign = json.optString("content");
					title = json.optString("title");
					if (null != express && "dqtx".equals(express)) {
						sign = title + "\n" + sign;
						title = "到期提醒";
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			}
			default:
				return;
			}
			// Normalises nulls so the database calls and UI calls below get non-null strings.
			if (null == content) content = "";
			if (null == title) title = "提示";
			if (null == sign) sign = "";
			if (null == stockCode) stockCode = "";
			if (null == seq) seq = "";
			// Sets a "new push" flag in the push settings, keyed by the current account id, or by
			// "is_new_push" when no account manager exists.
			if (null != context) {
				SharedPreferences prefs = context.getSharedPreferences(
						"push_setting.dat", Context.MODE_PRIVATE);
				if (null != prefs) {
					SharedPreferences.Editor editor = prefs.edit();
					AccountManager am = AppUtil.getAccountManager();
					if (null != am) {
						editor.putBoolean(am.getAccountId(), true);
					} else {
						editor.putBoolean("is_new_push", true);
					}
					editor.commit();
				}
			}
			
			// Insert or update keyed by push id, so a redelivered push replaces the earlier row's
			// fields instead of adding a duplicate. The update leaves the flag column as it was.
			int id = findMessageId(Long.toString(pushId));
			if (-1 == id) {
				id = insertMessage(content, stockCode, seq, 
						msg.getImportance(), 
						msg.getType(), 
						0, 
						pushId);
				
	        } else {
	        	int importance = msg.getImportance();
	        	int type       = msg.getType();
	        	String sql = "UPDATE push_message"+
	        				 " SET content = ?, stockcode = ?, seq = ?, importance = ?, type = ?" +
	        				 " WHERE pushid = ?";

				database.execSQL(sql, new Object[] { content, stockCode, seq, importance, type,
						String.valueOf(msg.getPushId()) });
			}
			
			// With no UI context the user gets a system notification. Otherwise listeners are told
			// to refresh, and type 3 shows a trade-reminder alert while other types show the
			// in-app push popup with the row id.
			if (null == uiContext) {
				showNotification(sign, id);
			} else {
				if(listeners != null) {
	        		for(PushListener listener : (List<PushListener>) listeners){
	        			listener.notifyPushUpdate();
	        		}
	        	}
				if(msg.getType() == 3) {
					if(AppContext.getInstance().getUi() != null)
						AppContext.getInstance().getUi().showAlert(AppContext.getInstance().getUi().getContext().getString(R.string.trade_remind), sign);
				}
				else {
				if(AppContext.getInstance().getUi() != null)
					AppContext.getInstance().getUi().showPush(title, sign, id);
				}
			}
	        break;

		default:
			break;
		}
	}
	
	/**
	 * Builds a type-4 packet carrying only the push id in field 16. It differs from sendReadAck by
	 * the missing field 17, and it uses a different third argument to sendBytes than heartbeats
	 * do.
	 */
	public static void sendAckReceipt(long pushId) {
		PacketField codeField = new PacketField(16, String.valueOf(pushId).getBytes());
		List<PacketField> fieldSet = new ArrayList<PacketField>();
		fieldSet.add(codeField);

		byte[] data = PacketBuilder.build(4, pushVersion, fieldSet);
		AppUtil.sendBytes(8888,
				65280, 131072, data, 0,
				data.length, true, true);
	}

	/**
	 * Same type-4 packet as sendAckReceipt plus field 17 set to "0"; handlePushResponse uses it
	 * for messages dropped by the daily caps.
	 */
	public static void sendReadAck(long pushId) {
		PacketField versionField = new PacketField(17, 
				String.valueOf(0).getBytes());
		PacketField codeField = new PacketField(16, String.valueOf(pushId).getBytes());
		List<PacketField> fieldSet = new ArrayList<PacketField>();
		fieldSet.add(versionField);
		fieldSet.add(codeField);

		byte[] data = PacketBuilder.build(4, pushVersion, fieldSet);
		AppUtil.sendBytes(8888,
				65280, 131072, data, 0,
				data.length, true, true);
	}

	/**
	 * Type-5 packet with the push id in field 16.
	 */
	public static void sendReadReceipt(long pushId) {
		PacketField codeField = new PacketField(16, String.valueOf(pushId).getBytes());
		List<PacketField> fieldSet = new ArrayList<PacketField>();
		fieldSet.add(codeField);

		byte[] data = PacketBuilder.build(5, pushVersion, fieldSet);
		AppUtil.sendBytes(8888,
				65280, 131072, data, 0,
				data.length, true, true);
	}
	
	/**
	 * 将收到的数据库消息写入数据库
	 */
	public void saveMessage(PushPayload msg) {
		// Upserts a message with flag 1. An existing row only has its flag set, and a new row is
		// inserted with the payload's fields. The push id must parse as a long, or parseLong
		// throws.
		if (isDatabaseOpen() && msg != null && msg.getPushId() != null) {
			int id = findMessageId(msg.getPushId());
			if (-1 != id) {
				String sql = "UPDATE push_message SET flag = 1 WHERE pushid = ?";

				database.execSQL(sql, new Object[] { msg.getPushId() });
			} else {
				long pushId = Long.parseLong(msg.getPushId());
				id = insertMessage(msg.getContent(), msg.getStockCode(), msg.getSeq(), 
						msg.getImportance(), 
						msg.getType(), 
						1, 
						pushId);
			}
		}
	}
	
	/**
	 * Sets flag 1 on the row with this _id.
	 */
	public void markRead(int id) {
		updateMessageFlag(id, 1);
	}
	
	public void addListener(PushListener listener) {
		if(listener != null) {
			if(listeners == null)
				listeners = new ArrayList();
			
			listeners.add(listener);
		}
	}
	
	public void removeListener(PushListener listener) {
		if(listener != null && listeners != null) {
			listeners.remove(listener);
		}
	}
	
	/**
	 * With sendDisconnect true, a disconnect packet is sent and the heartbeat reference is
	 * cleared. Otherwise the heartbeat is only cancelled, with its reference kept until
	 * startHeartbeat replaces it. Either way the registry entry is dropped and connected cleared.
	 */
	public boolean stopPush(boolean sendDisconnect) {
		if (!initialized) {
			return false;
		}
		if (sendDisconnect) {
			sendDisconnect();
		} else {
			if (heartbeatTask != null) {
				heartbeatTask.cancel();
			}
		}
		RequestRegistry.cancel(8888);
		connected = false;
		return true;
	}	
	
	/**
	 * Same as stopPush(true).
	 */
	public boolean stopPushSession() {
		if (!initialized) {
			return false;
		}
		sendDisconnect();
		RequestRegistry.cancel(8888);
		connected = false;
		return true;
	}	
	
	private void sendDisconnect() {
		if (heartbeatTask != null) heartbeatTask.cancel();
		heartbeatTask = null;
		byte[] data = PacketBuilder.build(3, 
				pushVersion);
		sendPacket(data);
	}
	
	/**
	 * Returns true only when it registers the receiver now. If the communication service is absent
	 * or a receiver is already registered, it returns false. The receiver lives on that service's
	 * context and is removed in unregisterScreenReceiver.
	 */
	public boolean registerScreenReceiver() {
		AppLog.info("PushService", "PushConnect_registerScreenOnReceiver");
		if (CommunicationService.getInstance() != null) {
			if(screenReceiver == null) {
				AppLog.info("PushService", "PushConnect_registerScreenOnReceiver:info=true");
				//初始化screenReceiver
				IntentFilter filter = new IntentFilter();
				filter.addAction(Intent.ACTION_SCREEN_ON);
				filter.addAction(Intent.ACTION_SCREEN_OFF);
				filter.addAction(Intent.ACTION_USER_PRESENT);
				//屏幕唤醒广播接收
				screenReceiver = new ScreenStateReceiver();
				CommunicationService.getInstance().registerReceiver(screenReceiver, filter);
				return true;
			}
			else {
				AppLog.info("PushService", "PushConnect_registerScreenOnReceiver:info=false");
			}
		}
		return false;
	}
	
	/**
	 * Each heartbeat also runs refreshDayRange, which purges messages older than the retention
	 * window.
	 */
	final void sendHeartbeat() {
		byte[] data = PacketBuilder.build(2, pushVersion);
		refreshDayRange();
		sendPacket(data);
	}

	/**
	 * Opens the stored message with this row id by type. A negative id, a missing row or any other
	 * type does nothing and leaves the message unread.
	 */
	public void openMessage(int id)  {
		if(id < 0)
			return;
		
		PushMessageRecord message = PushService.getInstance().getMessage(id);
		if (message == null) {
			return;
		}

		String stockCode = message.getStockCode();
		String content   = message.getContent();
		String pushId = message.getPushId();
		switch (message.getType()) {
		// Type 0 needs a known stock name. If the lookup fails, nothing happens and the message
		// stays unread. Otherwise it is marked read, a stock request (2205) is sent and the read
		// is reported.
		case 0: {
			String stockName = AppUtil.findStockName(stockCode);
			if (stockName != null) {
				StockInfo info = new StockInfo(stockName, stockCode);
				PushService.getInstance().markRead(id);
				PacketRequest packet = new PacketRequest(1, 2205, (byte) 1);
				RequestParam param = new RequestParam(1, info);
				param.prepare();
				packet.setParam(param);
				AppUtil.sendRequest(packet);

				AppUtil.getKeyReporter().markRead(pushId, 1);
			}
			break;
		}
		// Type 1 switches to frame 0 when the tracker is a FrameManager and sends request 2062.
		// When config qs_type is 1, it sends 2063 instead, carrying a one-item news list at index
		// 0 built from the stored JSON.
		case 1: {
			if (content == null) {
				return;
			}
			PushService.getInstance().markRead(id);
			ActivityTracker tracker = AppUtil.getActivityTracker();
			if (tracker instanceof FrameManager) {
				((FrameManager) tracker).switchToFrame(0);
			}
			RequestPacket packet = new RequestPacket(1, 2062);
			int qsType = AppUtil.getConfigStore().getInt("qs_type", 10000);
			if (qsType == 1) {
				packet = new RequestPacket(1, 2063);
				Bundle bundle = new Bundle();
				String url = message.getBody();
				ArrayList list = new ArrayList();
				try {
					JSONObject json = new JSONObject(url);
					NewsItem news = new NewsItem();
					news.setTitle(json.optString("title"));
					news.setContent(json.optString("content"));
					news.setSource(json.optString("source"));
					news.setCv(json.optString("cv"));
					news.setRead(json.optInt("read"));
					String msgid = json.optString("msgid");
					// Accepts both "msgid" and "msgId"; createTime below likewise falls back to
					// "createtime" when the first key gives 0.
					if (msgid == null || "".equals(msgid)) {
						msgid = json.optString("msgId");
					}
					news.setMsgId(msgid);
					long createTime = json.optLong("createTime");
					if (createTime == 0) {
						createTime = json.optLong("createtime");
					}
					news.setCreateTime(createTime);
					list.add(news);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				bundle.putInt("index", 0);
				bundle.putSerializable("list", list);
				packet.setAction(new ActionPayload(
						12, bundle));
			}
			AppUtil.sendRequest(packet);
			AppUtil.getKeyReporter().markRead(pushId, 1);
			break;
		}
		default:
			break;
		}
	}
	
	@Override
	public String getUserLicense() {
		return "PushService";
	}
	
	@Override
	public void onNameChanged(String oldUser, String newUser) {
		AppLog.info("PushService", "PushService_onNameChanged:oldUser="+oldUser+",newUser="+newUser);
		if (null != oldUser && null != newUser && !oldUser.equals(newUser)) {
			if (null != CommunicationService.getInstance() 
					&& null != CommunicationService.getInstance().getHangqingManager()) {
				if (connected) {
					stopPush(false);
				}
				CommunicationService.getInstance().getPushManager().reconnectAuthManagers();
			}
		}
	}
	
	@Override
	public void onSidChanged(String oldSid, String newSid) {		
	}
	
	private void unregisterScreenReceiver() {
		if (CommunicationService.getInstance() != null) {
			if(screenReceiver != null) {
				CommunicationService.getInstance().unregisterReceiver(screenReceiver);
				screenReceiver = null;
			}
		}
	}
	
	/**
	 * Does nothing unless initialized. It stops the session while the timer and database still
	 * exist, then cancels the timer and closes the database. After this the instance cannot
	 * restart, which is why release also drops it.
	 */
	private void shutdown() {
		if (initialized) {
			stopPushSession();
			timer.cancel();
			timer = null;
			database.close();
			database = null;
			initialized = false;
			unregisterScreenReceiver();
		}
	}
	
	/**
	 * Skips empty text, negative row ids and a missing context. The fixed notification id 10000
	 * makes each new push replace the previous one. Request code 0 with FLAG_UPDATE_CURRENT makes
	 * the shared PendingIntent carry the newest PUSH_ID.
	 */
	private void showNotification(String msg, int id) {
		if (msg == null || msg.length() == 0 || id < 0 || context == null) {
			return;
		}
		String contentTitle = context.getResources().getString(R.string.app_name);
		int icon            = R.drawable.push_notice;
		String contentText  = msg;
		long when           = System.currentTimeMillis();

		Bundle bundle = new Bundle(2);
		bundle.putString("ACCESS", "PUSH");
		bundle.putInt("PUSH_ID", id);
		Intent target = new Intent(context, Hexin.class);
		target.putExtras(bundle);

		Notification mNotification = new Notification(icon, contentText, when);
		mNotification.flags |= Notification.FLAG_AUTO_CANCEL;
		mNotification.flags |= Notification.FLAG_SHOW_LIGHTS;
		mNotification.defaults = Notification.DEFAULT_SOUND;
		mNotification.ledOnMS = 1000;
		mNotification.ledOffMS = 1000;
		mNotification.vibrate = vibratePattern;
		int layout  = R.layout.notification_view;
		RemoteViews remoteView = new RemoteViews(context.getPackageName(), layout);
		remoteView.setTextViewText(R.id.notice_text, msg);
		mNotification.contentView = remoteView;

		PendingIntent contentIntent = PendingIntent.getActivity(
				context, 0, target, PendingIntent.FLAG_UPDATE_CURRENT);

		mNotification.setLatestEventInfo(context, contentTitle,
				contentText, contentIntent);
		NotificationManager nm = (NotificationManager) 
		context.getSystemService(Context.NOTIFICATION_SERVICE);
		nm.notify(10000, mNotification);
	}
	
	/**
	 * Used for heartbeat and disconnect packets; same channel 8888 as the acks.
	 */
	private void sendPacket(byte[] data) {
		AppUtil.sendBytes(8888,
				65280, 65536, data, 0,
				data.length, true, true);
	}
	
	/**
	 * Push is on unless "open_push" has been stored as false; a missing key counts as enabled.
	 */
	private boolean isPushEnabled() {
		Context context = CommunicationService.getInstance();
		SharedPreferences prefs = context.getSharedPreferences(
				"push_setting.dat", Context.MODE_PRIVATE);
		if (prefs != null) {
			return prefs.getBoolean("open_push", true);
		}
		return false;
	}
	
	/**
	 * Compares bits 7 to 4 of two versions in the range 0 to 255. Adding 256 makes the binary
	 * string exactly 9 characters, and characters 1 to 4 are those bits. Parsing the equal-length
	 * digit strings as decimal keeps their order. Example: 17 gives "100010001", then "0001", then
	 * 1.
	 */
	private boolean isNotAfter(int srcVersion, int dstVersion) {
		String srcBits = Integer.toBinaryString(srcVersion + 256);
		String dstBits = Integer.toBinaryString(dstVersion + 256);
		int priVer1 = Integer.parseInt(srcBits.substring(1, 5));
		int priVer2 = Integer.parseInt(dstBits.substring(1, 5));
		return priVer1 <= priVer2;
	}

	@Override
	public void request() {
	}

	/**
	 * Packs "major.minor" into major in the high nibble and minor in the low one. "1.1" gives (1
	 * << 4) + 1 = 17, which is why isNotAfter reads bits 7 to 4 as the major part.
	 */
	private int parseVersionCode() {
		String versionCode = this.getProperty("version", "1.1");
		String[] bits = versionCode.split("\\.");
		return (Integer.parseInt(bits[0]) << 4) + Integer.parseInt(bits[1]);
	}
	
	/**
	 * On any read error, properties is set to null and false is returned, so init leaves the
	 * service uninitialized.
	 */
	private boolean loadPushProperties(Context context) {
		InputStream inputStream = null;
		try {
			inputStream = context.getAssets().open("push.properties");
			properties  = new Properties();
			properties.load(inputStream);
			return true;
		} catch (IOException io) {
			properties = null;
			return false;
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException ignore) {
				}
			}
		}
	}
	
	private boolean isDatabaseOpen() {
		return (database != null && database.isOpen());
	}
	
	/**
	 * Stores time as the current milliseconds in text form. Returns the new row id as an int, or
	 * -1 when the database is closed or the insert fails.
	 */
	public int insertMessage(String content, String stockCode, String seq, int importance,
			int type, int flag, long pushId) {
		if (!isDatabaseOpen()) {
			return -1;
		}
		ContentValues values = new ContentValues();
		values.put("content", content);
		values.put("stockcode", stockCode);
		values.put("seq", seq);
		values.put("importance", importance);
		values.put("type", type);
		values.put("flag", flag);
		values.put("time", System.currentTimeMillis() + "");
		values.put("pushid", String.valueOf(pushId));

		return (int)database.insert("push_message", "content", values);
	}
	
	/**
	 * Removes rows whose time is before the threshold.
	 */
	private void deleteExpiredMessages(long timeThreshold) {
		if (!isDatabaseOpen()) {
			return;
		}
		String sql = "DELETE FROM push_message"+" WHERE time < '" + timeThreshold + "'";
		database.execSQL(sql);
	}
	
	/**
	 * Returns the _id of the row with this push id, or -1. It expects the database to be open,
	 * since it has no open check.
	 */
	private int findMessageId(String pushId) {
		int id = -1;
		String sql = "SELECT _id FROM push_message"
				+" where pushid = ?";
		Cursor cursor = database.rawQuery(sql, new String[] { pushId });
        if (cursor != null && cursor.moveToFirst()) {
        	id = cursor.getInt(0);
        }
        cursor.close();
		return id;
	}

	private void updateMessageFlag(int id, int flag) {
		if (!isDatabaseOpen()) {
			return;
		}
		String sql = "UPDATE push_message"+
					 " SET flag = "+ flag + " WHERE _id = " + id;
		database.execSQL(sql);
	}
	
	/**
	 * A missing key makes Integer.parseInt(null) throw NumberFormatException, so absent, empty or
	 * non-numeric values all keep the default. Values must fit in an int.
	 */
	public long getLongProperty(String name, long deflt) {
		if (properties != null) {
			String value = properties.getProperty(name);
			try {
				deflt = Integer.parseInt(value);
			} catch (NumberFormatException nfe) {
			}
		}
		return deflt;
	}
	
	/** 根据id获取一条消息对象 */
	public PushMessageRecord getMessage(int id) {
		PushMessageRecord message = null;
		Cursor cursor = queryMessageById(id);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				message = new PushMessageRecord();
				message.id = id;
				message.content = cursor.getString(0);
				message.stockCode = cursor.getString(1);
				message.seq = cursor.getString(2);
				message.importance = cursor.getInt(3);
				message.type = cursor.getInt(4);
				message.flag = cursor.getInt(5);
				message.time = cursor.getString(6);
				message.pushId = cursor.getString(7);
			}
			cursor.close();
		}
		return message;
	}
	
	/**
	 * Returns deflt only when properties never loaded.
	 */
	public String getProperty(String name, String deflt) {
		return (properties != null ? properties.getProperty(name) : deflt);
	}

	private Cursor queryMessageById(int id) {
		if (!isDatabaseOpen()) {
			return null;
		}
		String sql = "SELECT content, stockcode, seq, importance, type, flag, time,pushid"
				+" FROM push_message"
				+" WHERE _id = "+id;

		return database.rawQuery(sql, null);
	}
	
	/**
	 * Looks up a row by push id and returns null when the database is closed or nothing matches.
	 */
	public PushMessageRecord findMessageByPushId(String pushId) {
		PushMessageRecord message = null;
		if (!isDatabaseOpen()) {
			return message;
		}
		String sql = "SELECT _id, content, stockcode, seq, importance, type, flag, time"
				+" FROM push_message"
				+" WHERE pushid = ?";
		
		Cursor cursor = database.rawQuery(sql, new String[] { String.valueOf(pushId) });
        if (cursor != null) {
        	if (cursor.moveToFirst()) {
        		message = new PushMessageRecord();
        		message.id = cursor.getInt(0);
        		message.content = cursor.getString(1);
        		message.stockCode = cursor.getString(2);
        		message.seq = cursor.getString(3);
        		message.importance = cursor.getInt(4);
        		message.type = cursor.getInt(5);
        		message.flag = cursor.getInt(6);
        		message.time = cursor.getString(7);
        		message.pushId = pushId;
			}
        	cursor.close();
        }
        return message;
	}

	/**
	 * Counts rows whose time falls between today's local midnight and the day's end.
	 */
	public int countTodayMessages() {
		int count = 0;
		if (!isDatabaseOpen()) {
			return count;
		}
		Calendar date = Calendar.getInstance();
		date.set(Calendar.HOUR_OF_DAY, 0);
		date.set(Calendar.MINUTE, 0);
		date.set(Calendar.SECOND, 0);
		date.set(Calendar.MILLISECOND, 0);
		long startTime = date.getTimeInMillis();
		date.set(Calendar.HOUR_OF_DAY, 23);
		date.set(Calendar.MINUTE, 59);
		date.set(Calendar.SECOND, 59);
		date.set(Calendar.MILLISECOND, 99);
		long stopTime = date.getTimeInMillis();
		String sql = "SELECT COUNT(_id)"
		      		  +" FROM push_message"
		      		  +" where time BETWEEN '" 
		      		             + startTime + "' AND '" + stopTime+"'";
		Cursor cur = database.rawQuery(sql, null);
		if (cur != null) {
			if (cur.moveToFirst()) {
				count = cur.getInt(0);
				cur.close();
			} else {
				cur.close();
			}
		}
		return count;
	}

	/**
	 * The table check runs after the helper opens the database. If push_message is missing, a
	 * table named sanMessage is dropped and the helper's onCreate runs directly on this database.
	 */
	private void openDatabase(Context context) {		
		SQLiteOpenHelper helper = new PushDatabaseHelper(context, 
				"push.db", null, 1);
		database = helper.getWritableDatabase();
		if (!hasMessageTable(database)) {
			dropMessageTable(database);
			helper.onCreate(database);
		}
	}

	private void dropMessageTable(SQLiteDatabase db) {
		db.execSQL("DROP TABLE IF EXISTS sanMessage");
	}
	
	/**
	 * Counts sqlite_master entries of type table named push_message; exactly one means it exists.
	 */
	private boolean hasMessageTable(SQLiteDatabase db) {
		StringBuilder sql = new StringBuilder();
		sql.append("select count(type) from sqlite_master");
		sql.append(" where type='table' and name in (");
		sql.append("'").append("push_message");
		sql.append("')");
		Cursor cur = db.rawQuery(sql.toString(), null);
		int count = 0;
		if (cur != null) {
			if (cur.moveToFirst()) {
				count = cur.getInt(0);
			}
			cur.close();
		}
		return (count == 1);
	}
	
	/**
	 * Same day window as countTodayMessages, restricted to importance below the argument;
	 * handlePushResponse passes 10.
	 */
	private int countTodayLowImportance(int importance) {
		int count = 0;
		if (!isDatabaseOpen()) {
			return count;
		}
		Calendar date = Calendar.getInstance();
		date.set(Calendar.HOUR_OF_DAY, 0);
		date.set(Calendar.MINUTE, 0);
		date.set(Calendar.SECOND, 0);
		date.set(Calendar.MILLISECOND, 0);
		long startTime = date.getTimeInMillis();
		date.set(Calendar.HOUR_OF_DAY, 23);
		date.set(Calendar.MINUTE, 59);
		date.set(Calendar.SECOND, 59);
		date.set(Calendar.MILLISECOND, 99);
		long stopTime = date.getTimeInMillis();
		String sql = "SELECT COUNT(_id)"
		      		  + " FROM push_message"
		      		  + " WHERE importance < " + importance
		      		  + " AND time BETWEEN '" 
		      		  + startTime + "' AND '" + stopTime +"'";
		Cursor cur = database.rawQuery(sql, null);
		if (cur != null) {
			if (cur.moveToFirst()) {
				count = cur.getInt(0);
				cur.close();
			} else {
				cur.close();
			}
		}
		return count;
	}
	
	/**
	 * Returns the UI context set through setUiContext, not the context given to init.
	 */
	public Context getContext() {
		return uiContext;
	}
	
	/**
	 * Safe to call again: later calls update the context and retention days and re-run
	 * refreshDayRange. On the first call properties aren't loaded yet, so reserveDays gets its
	 * default of 2. If push.properties can't be read, initialized stays false and a later call
	 * retries.
	 */
	public void init(Context context) {
		AppLog.info("PushService", "push init");
		this.context = context;
		//注册网络广播
		ConnectionChangeReceiver.setReceiverEnabled(context, true);
		reserveDays = (int) getLongProperty("message_reserve_day", 2L);
		if (initialized) {
			refreshDayRange();
		} else if (loadPushProperties(context))  {			
			pushVersion = parseVersionCode();
			openDatabase(context);
			refreshDayRange();
			initialized = true;
		}
	}
	
	/**
	 * Recomputes today's bounds and deletes messages stored before midnight reserveDays days ago.
	 * With reserveDays 2 on day D, rows from D-2 onward are kept.
	 */
	private void refreshDayRange() {
		long currentTime = System.currentTimeMillis();
		if (currentTime > todayStart || currentTime < todayEnd) {
			Calendar date = Calendar.getInstance();
			date.set(Calendar.HOUR_OF_DAY, 0);
			date.set(Calendar.MINUTE, 0);
			date.set(Calendar.SECOND, 0);
			date.set(Calendar.MILLISECOND, 0);
			todayStart = date.getTimeInMillis();
			date.set(Calendar.HOUR_OF_DAY, 23);
			date.set(Calendar.MINUTE, 59);
			date.set(Calendar.SECOND, 59);
			date.set(Calendar.MILLISECOND, 99);
			todayEnd = date.getTimeInMillis();
			// delete all old expired messages
			date.set(Calendar.DAY_OF_YEAR, 
					date.get(Calendar.DAY_OF_YEAR) - reserveDays);
			date.set(Calendar.HOUR_OF_DAY, 0);
			date.set(Calendar.MINUTE, 0);
			date.set(Calendar.SECOND, 0);
			date.set(Calendar.MILLISECOND, 0);
			deleteExpiredMessages(date.getTimeInMillis());
		}
	}

	/**
	 * Subscribes this service to account changes, which then reach onNameChanged and onSidChanged.
	 */
	public void registerPushListener() {
		AccountManager am = AppUtil.getAccountManager();
		if (null != am) {
			am.addListener(this);
		}
	}
	
	@Override
	public boolean isMultiable() {
		return false;
	}
	
}
