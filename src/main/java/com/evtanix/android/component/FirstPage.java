/*
 * Builds a home screen of shortcut tiles in a grid, with an optional ad banner, and turns tile and
 * banner taps into request packets passed to AppUtil.sendRequest. The constructor fills three
 * index-aligned vectors (labels, icon ids, frame ids) from configuration flags. onFinishInflate
 * binds the views, loads the icon bitmaps, attaches the adapter and registers for push updates.
 * onForeground refreshes the push icon and, at most every 30 minutes, starts a background reload;
 * its request, JSON parsing and image download report back to the UI through FirstPageHandler
 * messages. Static accessors that take the page as an argument expose its private state to other
 * classes.
 */
package com.evtanix.android.component;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.evtanix.plat.android.CommunicationService;
import com.evtanix.plat.android.R;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Vector;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.PushService;
import unnamed.PageComponent;
import unnamed.PushStatusListener;
import unnamed.UrlUtil;
import unnamed.HttpHelper;
import unnamed.ToastUtil;
import unnamed.AppContext;
import unnamed.ConfigStore;
import unnamed.SessionMonitor;
import unnamed.CallSession;
import unnamed.AccountManager;
import unnamed.RequestBase;
import unnamed.NavigationRequest;
import unnamed.RequestPacket;
import unnamed.RequestParam;
import unnamed.PushAction;
import unnamed.ServerAddress;
import unnamed.ConnectionManager;
import unnamed.StringUtils;
import unnamed.ServerList;
import unnamed.PreferenceHelper;
import unnamed.AppUtil;
import unnamed.CommunicationManager;
import unnamed.PassportStore;
import unnamed.FirstPageConnectCallback;
import unnamed.FirstPageAdapterRefresher;
import unnamed.FirstPageReloader;
import unnamed.FirstPageImageAdapter;
import unnamed.FirstPageEntry;
import unnamed.FirstPageHandler;

/**
 * The view is the grid's item listener, the click listener for the ad image and its close button,
 * a page component with lifecycle callbacks, and a push status listener; several of those
 * callbacks are empty.
 */
public class FirstPage extends LinearLayout implements View.OnClickListener,
		AdapterView.OnItemClickListener, PageComponent, PushStatusListener {

	/**
	 * Tile labels, index-aligned with RESOURCEIDS, FRAME_IDS and firstpage_layout. It is not final
	 * because the configured layout replaces it with a string array from resources, which must
	 * keep the same order.
	 */
	public static String SELECT_NAME[] = { "个人中心", "我的自选", "委托交易", "我的持仓", "大盘走势", "分类排名",
			"热门板块", "其它市场", "实时资讯", "决策密码", "Level-2", "选股", "意见反馈", "消息中心", "系统设置" };
	/**
	 * Drawable ids for the default tiles, one per label. The id at index 13, 2130837987, is the
	 * one refreshPushIcon and notifyPushUpdate look up to swap the message-centre icon.
	 */
	public static final int RESOURCEIDS[] = { 2130837757, 2130837895, 2130837977, 2130837758, 2130837601,
			2130837640, 2130837522, 2130837806, 2130838014, 2130837713, 2130837726, 2130837844, 2130838001,
			2130837987, 2130837989 };

	/**
	 * Holds the same labels, in the same order, as SELECT_NAME.
	 */
	public static final String[] SELECT_NAME_QS = { "个人中心", "我的自选", "委托交易",
			"我的持仓", "大盘走势", "分类排名", "热门板块", "其它市场", "实时资讯", "决策密码", "Level-2",
			"选股", "意见反馈", "消息中心", "系统设置" };
	public static final int RESOURCEIDS_QS[] = { 2130837757, 2130837895, 2130837977, 2130837758, 2130837601,
			2130837640, 2130837522, 2130837806, 2130838014, 2130837713, 2130837726, 2130837844, 2130838001,
			2130837987, 2130837989 };

	/**
	 * Layout keys. A configured key is matched against this array, and its index picks the label,
	 * icon and frame id at the same index in the other arrays.
	 */
	public static final String firstpage_layout[] = { "gerenzhongxin",
			"sy_myself", "weituojiaoyi", "mychicang", "dapanzoushi",
			"fenleipaiming", "bankuaifenxi", "qitashichang", "zixunzhongxin",
			"juecemima", "level", "xuangumoxing", "yijianfankui",
			"xiaoxizhongxin", "xitongshezhi", "lianxunzixun" };

	/**
	 * FRAME_IDS order: gerenzhongxin, sy_myself, weituojiaoyi, mychicang,
	 * dapanzoushi, fenleipaiming, bankuaifenxi, qitashichang, zixunzhongxin,
	 * juecemima, level, xuangumoxing, yijianfankui, xiaoxizhongxin,
	 * xitongshezhi
	 */
	public static final int FRAME_IDS[] = { 2300, 2201, 2602, 2250, 2202, 2203,
			2204, 2271, 1564, 2784, 2785, 2714, 1722, 2721, 2282 };

	/**
	 * Holds the same frame ids, in the same order, as FRAME_IDS.
	 */
	public static final int FRAME_IDS_QS[] = { 2300, 2201, 2602, 2250, 2202,
			2203, 2204, 2271, 1564, 2784, 2785, 2714, 1722, 2721, 2282 };

	/**
	 * The grandparent view, captured in onForeground when it is a FirstPageQueue; it is null until
	 * then, and the code that uses it checks for null.
	 */
	private FirstPageQueue pageQueue;
	private GridView gridView;
	private FirstPageImageAdapter adapter;

	private ImageView adImage;
	private ImageView adCloseButton;
	/**
	 * Time of the last reload in milliseconds; starting at 0 makes the first shouldRefresh call
	 * return true.
	 */
	private long lastRefreshTime;
	/**
	 * The last entry parsed from the server's JSON. Its id is sent with the next request, and its
	 * url is opened when the ad image is tapped.
	 */
	private FirstPageEntry opInfo;

	private CommunicationManager communicator;
	/**
	 * Set only when the is_mrfwq flag is on; stays null otherwise.
	 */
	private ServerAddress currentServer = null;

	/**
	 * names, iconIds and frameIds are parallel: the same index in each describes one grid tile, so
	 * every add must touch all three in the same order.
	 */
	private Vector names;
	private Vector iconIds;
	private Vector frameIds;

	/**
	 * Bitmaps for the tiles, index-aligned with iconIds; filled by loadIcons and patched in place
	 * for the message-centre icon.
	 */
	private Bitmap[] iconBitmaps = null;
	PushService pushService;

	/**
	 * Replaced by a resource string in onFinishInflate, before any tile tap can read it.
	 */
	private String homeUrl = "http://portal.example/mobile/index.php?platform=gphone";
	/**
	 * Opened in the web frame when the tile with frame id 2306 is tapped.
	 */
	private String newsUrl = "http://news.example/mobile/";

	/**
	 * Whether the account has an unread push; set by refreshPushIcon and notifyPushUpdate and read
	 * through isPushEnabled.
	 */
	private boolean hasNewPush = false;
	private RelativeLayout adLayout = null;

	// 初始化数据
	public FirstPage(Context context, AttributeSet attr) {
		super(context, attr);
		names = new Vector();

		iconIds = new Vector();
		frameIds = new Vector();

		// The base tiles depend on firstpage_layout. 0 adds all fifteen defaults in order, 10000
		// adds only the keys listed in a resource array, and any other value adds no base tiles,
		// leaving only the optional ones below.
		int layout = AppUtil.getConfigStore().getInt("firstpage_layout", 0);

		if (layout == 0) {
			// 拼接默认版firstpage
			for (int i = 0; i < SELECT_NAME.length; i++) {
				names.add(SELECT_NAME[i]);
			}
			for (int i = 0; i < RESOURCEIDS.length; i++) {
				iconIds.add(RESOURCEIDS[i]);
			}
			for (int i = 0; i < FRAME_IDS.length; i++) {
				frameIds.add(FRAME_IDS[i]);
			}
		} else if (layout == 10000) {
			// 拼接配置版firstpage
			SELECT_NAME = getContext().getResources().getStringArray(
					2131361853);
			String[] firstpage = getContext().getResources().getStringArray(
					2131361854);
			// Order follows the configured array, not firstpage_layout. A key with no match is
			// skipped, and a repeated key adds the tile twice; for example, a configured array of
			// sy_myself then level gives the tiles built from index 1 and index 10.
			for (int i = 0; i < firstpage.length; i++) {
				for (int j = 0; j < firstpage_layout.length; j++) {
					if (firstpage[i].equals(firstpage_layout[j])) {
						// Labels come from the replaced SELECT_NAME, while icons and frame ids
						// still come from the static arrays, so both resource arrays must follow
						// firstpage_layout's order.
						names.add(SELECT_NAME[j]);
						iconIds.add(RESOURCEIDS[j]);
						frameIds.add(FRAME_IDS[j]);
						Log.e("1111111111111", SELECT_NAME[j] + "  "
								+ RESOURCEIDS[j] + "  " + FRAME_IDS[j]);
						break;
					}
				}
			}
		}

		// Optional tiles are appended after the base ones in this fixed order, so a tile's
		// position, which onItemClick also tests, shifts with the flags that are on. Some tiles
		// appear when a flag is absent (default 0 compared with 0), others only when it is 10000.
		if (AppUtil.getConfigStore().getInt("lianxun_zixun", 0) == 0) {
			names.add("合作方资讯");
			iconIds.add(2130837727);
			frameIds.add(2821);
		}

		if (AppUtil.getConfigStore().getInt("gzzq_lingnanchuangfu", 0) == 10000) {
			names.add(getContext().getResources().getString(2131297126));
			iconIds.add(2130837729);
			frameIds.add(2967);
		}
		// 投资者保护
		if (AppUtil.getConfigStore().getInt("is_investor_protect", 0) == 0) {
			names.add(getContext().getResources().getString(2131297125));
			iconIds.add(2130837925);
			frameIds.add(2966);
		}
		if (AppUtil.getConfigStore().getInt("zhongyuan_new_menus", 0) == 10000) {
			names.add(getContext().getResources().getString(2131297158));
			iconIds.add(2130838003);
			frameIds.add(2993);

			names.add(getContext().getResources().getString(2131297159));
			iconIds.add(2130837984);
			frameIds.add(2994);

			names.add(getContext().getResources().getString(2131297160));
			iconIds.add(2130837639);
			frameIds.add(2995);
		}
		// 是否显示委托两融
		if (AppUtil.getConfigStore().getInt("show_wt_rzrq_on_firstpage", 10000) == 0) {
			names.add(getContext().getResources().getString(2131297061));
			iconIds.add(2130837758);
			frameIds.add(2647);
		}

		if (AppUtil.getConfigStore().getInt("is_ctzq_style", 0) == 10000) {
			names.add(getResources().getString(2131296337));
			iconIds.add(2130837759);
			frameIds.add(3051);

			names.add(getResources().getString(2131296338));

			iconIds.add(2130837761);
			frameIds.add(2064);

			names.add(getResources().getString(2131296339));
			iconIds.add(2130837762);
			frameIds.add(2065);
		}

		if (AppUtil.getConfigStore().getInt("show_qilu_caifutaishan", 0) == 10000) {
			names.add(getResources().getString(2131297168));
			iconIds.add(2130837584);
			frameIds.add(2731);

			names.add(getResources().getString(2131297170));

			iconIds.add(2130837647);
			frameIds.add(2308);
		}

		// The first two shortcuts share frame id 2062; onItemClick tells them apart by their icon
		// id.
		if (AppUtil.getConfigStore().getInt("is_show_cczq_shortcut", 0) == 10000) {
			names.add(getResources().getString(2131296432));
			iconIds.add(2130838008);
			frameIds.add(2062);

			names.add(getResources().getString(2131296433));
			iconIds.add(2130837638);
			frameIds.add(2062);

			names.add(getResources().getString(2131296434));
			iconIds.add(2130837951);
			frameIds.add(2076);
		}

		if (AppUtil.getConfigStore().getInt("has_wanlian_zixun_in_firstpage", 0) == 10000) {
			names.add(getContext().getResources().getString(2131296482));
			iconIds.add(2130837983);
			frameIds.add(2084);
		}
		// This tile and the one added under kaihu_yintai_in_firstpage carry the same label but
		// different frame ids, 2085 and 2086, which onItemClick handles separately.
		if (AppUtil.getConfigStore().getInt("kaihu_in_firstpage", 0) == 10000) {
			names.add("开户");
			iconIds.add(2130837983);
			frameIds.add(2085);
		}

		if (AppUtil.getConfigStore().getInt("ztzx_in_firstpage", 0) == 10000) {
			names.add("伙伴资讯");
			iconIds.add(2130838015);
			frameIds.add(2306);
		}

		if (AppUtil.getConfigStore().getInt("kaihu_yintai_in_firstpage", 0) == 10000) {
			names.add("开户");
			iconIds.add(2130838002);
			frameIds.add(2086);
		}
	}

	public static ServerAddress getCurrentServer(FirstPage page) {
		return page.currentServer;
	}

	// 加载显示图片
	private void loadIcons() {
		// An array of exactly twelve entries is treated as already loaded and left alone.
		if (iconBitmaps != null && iconBitmaps.length == 12) {
			return;
		}
		// The array is sized from iconIds only when it is first created; later calls refill the
		// existing one.
		if (iconBitmaps == null) {
			iconBitmaps = new Bitmap[iconIds.size()];
		}
		Resources resources = getResources();
		if (resources != null) {
			for (int i = 0; i < iconIds.size(); i++) {
				Drawable drawable = resources.getDrawable((Integer) iconIds
						.get(i));
				if (drawable != null) {
					iconBitmaps[i] = ((BitmapDrawable) drawable).getBitmap();
				}
			}
		}
	}

	/**
	 * Receives message 0 after inflation when ads are enabled, message 1 carrying a downloaded ad
	 * bitmap, and message 2 as the fallback from sendFallbackMessage.
	 */
	private FirstPageHandler handler = new FirstPageHandler(this);

	public static void setAdVisibility(FirstPage page, boolean visible) {
		page.showAdViews(visible);
	}

	/**
	 * Null or empty input leaves opInfo untouched, so the previous entry stays in place.
	 */
	private void parseOpJson(String jsonString) {
		Log.e("FirstPage", "parseJsonString jsonString=" + jsonString);
		if (jsonString != null && jsonString.length() > 0) {
			// A new entry replaces the old one before parsing. If a key is missing, the fields
			// read before it keep their parsed values and the rest keep the entry's initial
			// values.
			this.opInfo = new FirstPageEntry(this);

			try {
				JSONObject json;
				json = new JSONObject(jsonString);
				this.opInfo.state = json.getInt("state");
				this.opInfo.id = json.getInt("id");
				this.opInfo.imageUrl = json.getString("imgurl");
				this.opInfo.url = json.getString("locationurl");
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * Runs on the thread that made the request and decides, from the parsed state, which message
	 * the handler gets; previous is the entry held before this request.
	 */
	private void handleOpStruct(FirstPageEntry previous) {
		if (this.opInfo == null) {
			this.sendFallbackMessage();
		} else {
			int state = this.opInfo.state;
			Log.e("FirstPage",
					"handleOpStruct state=" + state + ", id=" + this.opInfo.id
							+ ",imgUrl=" + this.opInfo.imageUrl + ",locationUrl="
							+ this.opInfo.url);
			switch (state) {
			// State 1 downloads the image here, off the UI thread, and hands it to the handler
			// only if decoding produced a bitmap; a failed download sends no message.
			case 1:
				Bitmap bitmap = null;

				InputStream imageStream;
				try {
					imageStream = HttpHelper.openStream(this.opInfo.imageUrl, null, 2);
					bitmap = BitmapFactory.decodeStream(imageStream);
					imageStream.close();
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}

				if (bitmap != null) {
					Message message = new Message();
					message.what = 1;
					message.obj = bitmap;
					this.handler.sendMessage(message);
				}
				break;
			case 2:
				// Because && binds tighter than ||, this reads as previous being non-null, or the
				// new entry having a non-empty image url; in either case opInfo is set back to
				// previous.
				if (previous != null
						|| this.opInfo.imageUrl != null
						&& this.opInfo.imageUrl.length() != 0) {
					this.opInfo = previous;
				} else {
					this.opInfo = null;
					this.sendFallbackMessage();
				}
				break;
			default:
				this.sendFallbackMessage();
			}
		}

	}

	/**
	 * Persists whether the ad should show. isLogoShown reads the same file and key with default
	 * true, so the ad shows until the close button stores false.
	 */
	private void setLogoShown(boolean shown) {
		PreferenceHelper.putBoolean(this.getContext(), "Is_show_fistpagelogo", "fistpagead_verify",
				shown);
	}

	public static CommunicationManager getCommunicator(FirstPage page) {
		return page.communicator;
	}

	/**
	 * Reads the unread-push flag and swaps the message-centre tile's bitmap between the two icons.
	 * The flag is keyed by account id when an account manager exists and by is_new_push otherwise.
	 * Callers must make sure iconIds contains 2130837987, as onForeground does, because the index
	 * is used directly.
	 */
	private void refreshPushIcon() {
		SharedPreferences preferences = this.getContext().getSharedPreferences(
				"push_setting.dat", Context.MODE_PRIVATE);
		Drawable drawable = null;
		if (preferences != null) {
			AccountManager accountManager = AppUtil.getAccountManager();
			boolean newPush;
			if (accountManager != null) {
				newPush = preferences.getBoolean(accountManager.getAccountId(), false);
			} else {
				newPush = preferences.getBoolean("is_new_push", false);
			}

			if (newPush) {
				this.hasNewPush = true;
				drawable = this.getContext().getResources()
						.getDrawable(2130837988);
			} else {
				this.hasNewPush = false;
				drawable = this.getContext().getResources()
						.getDrawable(2130837987);
			}
		}

		this.iconBitmaps[this.iconIds.indexOf(2130837987)] = ((BitmapDrawable) drawable)
				.getBitmap();
		this.adapter.notifyDataSetChanged();
		this.requestLayout();
	}

	/**
	 * Hiding touches adImage and adCloseButton without null checks, so it must run after
	 * onFinishInflate has bound them; showing checks each view.
	 */
	private void showAdViews(boolean visible) {
		if (visible) {
			if (this.adLayout != null) {
				this.adLayout.setVisibility(View.VISIBLE);
			}

			if (this.adImage != null) {
				this.adImage.setVisibility(View.VISIBLE);
			}

			if (this.adCloseButton != null) {
				this.adCloseButton.setVisibility(View.VISIBLE);
			}
		} else {
			this.adImage.setVisibility(View.GONE);
			this.adCloseButton.setVisibility(View.GONE);
			if (this.adLayout != null) {
				this.adLayout.setVisibility(View.GONE);
			}
		}

	}

	private boolean isLogoShown() {
		return PreferenceHelper.getBoolean(this.getContext(), "Is_show_fistpagelogo",
				"fistpagead_verify", true);
	}

	public static Bitmap[] getIconBitmaps(FirstPage page) {
		return page.iconBitmaps;
	}

	/**
	 * Starts the chmod process and does not wait for it to finish. Runtime.exec(String) splits the
	 * command on whitespace, so neither the permission nor the path may contain spaces.
	 */
	public static void chmod(String permission, String path) {
		try {
			String command = "chmod " + permission + " " + path;
			Runtime runtime = Runtime.getRuntime();
			runtime.exec(command);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static Vector getIconIds(FirstPage page) {
		return page.iconIds;
	}

	// 距上次刷新超过30分钟时返回true并记录本次时间
	private boolean shouldRefresh() {
		long now = System.currentTimeMillis();
		boolean refresh;
		// 1800000 ms is 30 minutes. With lastRefreshTime at 0 the first call returns true; a call
		// ten minutes later returns false, and one thirty-one minutes after the first returns true
		// and resets the clock.
		if (now - this.lastRefreshTime > 1800000L) {
			this.lastRefreshTime = now;
			refresh = true;
		} else {
			refresh = false;
		}

		return refresh;
	}

	/**
	 * The reload runs on a new thread so blocking HTTP work stays off the UI thread. The time gate
	 * limits it to one start per 30 minutes, however often the page comes to the foreground.
	 */
	private void fetchOpInfo() {
		if (this.shouldRefresh()) {
			Thread thread = new Thread(new FirstPageReloader(this));
			thread.start();
		}

	}

	public static boolean isPushEnabled(FirstPage page) {
		return page.hasNewPush;
	}

	public static Vector getNames(FirstPage page) {
		return page.names;
	}

	/**
	 * Makes blocking network calls, so it must run off the UI thread; it is reached through
	 * triggerRequest. It appends the query to a base address from resources, sending the current
	 * entry's id, or 0 when there is none or it is not positive. It then parses the reply and
	 * dispatches on its state.
	 */
	private void requestOpInfo() {
		StringBuffer url = new StringBuffer();
		Resources resources = this.getContext().getResources();
		url.append(resources.getString(2131296960));
		if (this.opInfo != null && this.opInfo.id > 0) {
			url.append("id=" + this.opInfo.id);
		} else {
			url.append("id=" + 0);
		}

		String appVersion = "G037.08.47.1.32";
		String account;
		if (AppUtil.getAccountManager() == null) {
			account = "";
		} else if (AppUtil.getAccountManager().getAccountId() == null) {
			account = "";
		} else {
			account = AppUtil.getAccountManager().getAccountId();
		}

		String userId = "";
		if (AppUtil.getAccountManager() == null) {
			userId = "";
		} else if (AppUtil.getAccountManager().getUserId() == null) {
			userId = "";
		} else {
			userId = AppUtil.getAccountManager().getUserId();
		}

		PassportStore passportStore = new PassportStore(this.getContext());
		String phoneModel = "";
		String androidVersion = "";

		// Account and device fields are URL-encoded; userId is only trimmed, and the passport
		// values are appended as stored.
		try {
			account = URLEncoder.encode(account, "UTF-8");
			phoneModel = URLEncoder.encode(Build.MODEL, "UTF-8");
			androidVersion = URLEncoder.encode(Build.VERSION.RELEASE, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		url.append("&account=" + account);
		url.append("&userid=" + userId.trim());
		url.append("&platform=" + "gphone");
		url.append("&appver=" + appVersion);
		url.append("&for=" + passportStore.getValue("for"));
		url.append("&sourceid=" + passportStore.getValue("sourceid"));
		url.append("&phone=" + phoneModel);
		url.append("&android_version=" + androidVersion);
		// The entry is captured before parseOpJson may replace it, so handleOpStruct can restore
		// it for state 2.
		FirstPageEntry previous = this.opInfo;
		String response = null;

		try {
			response = HttpHelper.requestString(url.toString(), null, 2);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// A failed request leaves response null, so parseOpJson changes nothing and handleOpStruct
		// acts on the previous entry again.
		this.parseOpJson(response);
		this.handleOpStruct(previous);
	}

	public static FirstPageImageAdapter getAdapter(FirstPage page) {
		return page.adapter;
	}

	/**
	 * Message 2 with arg1 set to 0 is the no-ad path, used whenever there is no usable entry.
	 */
	private void sendFallbackMessage() {
		Message message = new Message();
		message.what = 2;
		message.arg1 = 0;
		this.handler.sendMessage(message);
	}

	public static void triggerRequest(FirstPage page) {
		page.requestOpInfo();
	}

	public static ImageView getAdImage(FirstPage page) {
		return page.adImage;
	}

	/**
	 * Makes the file world-readable so the system package installer, a separate app, can open it
	 * from this app's private files directory, then opens it with the package-archive MIME type.
	 * NEW_TASK is needed because the context passed in may not be an activity.
	 */
	public static void installAPK(Context context, String apkName) {
		chmod("644", apkName);
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.setDataAndType(Uri.parse("file://" + apkName),
				"application/vnd.android.package-archive");
		context.startActivity(i);
	}

	public static void triggerFetch(FirstPage page) {
		page.fetchOpInfo();
	}

	public int OnNotifyProcess(String message) {
		return 0;
	}

	@Override
	public void lock() {
	}

	/**
	 * May be called from whichever thread delivers push updates, so the bitmap is patched here but
	 * the adapter refresh is posted to the view's thread.
	 */
	@Override
	public void notifyPushUpdate() {
		this.hasNewPush = true;
		Drawable drawable = this.getContext().getResources()
				.getDrawable(2130837988);
		// only a layout with the message-centre tile shows the new-message icon
		if (this.iconIds.contains(2130837987)) {
			this.iconBitmaps[this.iconIds.indexOf(2130837987)] = ((BitmapDrawable) drawable)
					.getBitmap();
		}
		this.post(new FirstPageAdapterRefresher(this));
	}

	@Override
	public void onActivity() {
	}

	@Override
	public void onBackground() {
	}

	@Override
	public void onClick(View view) {
		// Storing false makes later inflations start with the ad hidden, not just this one.
		if (view == this.adCloseButton) {
			this.setLogoShown(false);
			if (this.adImage.getVisibility() == View.VISIBLE) {
				this.adImage.setVisibility(View.GONE);
				this.adCloseButton.setVisibility(View.GONE);
			}
		}

		// A tap on the ad opens the entry's url through request 2309; nothing happens until an
		// entry with a non-empty url has been parsed.
		if (view == this.adImage && this.opInfo != null && this.opInfo.url != null
				&& this.opInfo.url.length() > 0) {
			Log.e("FirstPage", "onClick " + this.opInfo.url);
			RequestPacket request = new RequestPacket(1, 2309);
			RequestParam param = new RequestParam(0, this.opInfo.url);
			request.setParam(param);
			AppUtil.sendRequest(request);
		}

	}

	@Override
	protected void onFinishInflate() {
		ConfigStore configStore;
		// With is_mrfwq on, a quote server is chosen: the saved index if it is in range, otherwise
		// a random one.
		if (AppUtil.getConfigStore().getInt("is_mrfwq", 0) == 10000) {
			Context context = this.getContext();
			int serverIndex = PreferenceHelper.getInt(context, "_sp_sever_index_record",
					"sever_index", -1);
			this.communicator = CommunicationService.getInstance()
					.getHangqingManager();
			ConnectionManager connectionManager = this.communicator
					.getConnector();
			this.currentServer = connectionManager.getCurrentServer();

			// Any exception in this block is swallowed, leaving currentServer as it was read
			// before the chosen index was applied.
			try {
				ServerList serverList = connectionManager.getServerList();
				if (serverIndex == -1 || serverIndex >= serverList.size()) {
					// Math.random() is below 1, so the cast yields 0 to size-1; for a list of 4
					// and a saved index of 7, any of 0 to 3 may be picked.
					serverIndex = (int) (Math.random() * serverList.size());
				}

				// The current server is read while the chosen index is set; the index is then set
				// back to -1 before the requests are reset and the status is notified.
				connectionManager.setServerIndex(serverIndex);
				this.currentServer = connectionManager.getCurrentServer();
				connectionManager.setServerIndex(-1);
				this.communicator.resetRequests();
				this.communicator.notifyStatus(8);
				FirstPageConnectCallback serverListener = new FirstPageConnectCallback(this);
				this.communicator.setNetworkCallback(serverListener);
				Log.e("服务器名称", this.currentServer.getName());
			} catch (Exception e) {
			}
		}

		this.adImage = (ImageView) this.findViewById(R.id.adImage);
		this.adImage.setOnClickListener(this);
		this.adCloseButton = (ImageView) this.findViewById(R.id.adClose);
		this.adCloseButton.setOnClickListener(this);
		this.adLayout = (RelativeLayout) this.findViewById(R.id.ad_view_block);
		this.homeUrl = this.getContext().getResources()
				.getString(2131296844);
		configStore = AppUtil.getConfigStore();
		this.gridView = (GridView) this.findViewById(R.id.gridview);
		if (configStore.getInt("firstpage_with_pic", 0) == 10000) {
			this.gridView.setBackgroundResource(2130837645);
		}

		// Icons are loaded before the adapter is built, so the bitmaps exist when the adapter is
		// attached.
		this.loadIcons();
		if (this.gridView != null) {
			this.gridView.setVerticalSpacing(15);
			int newLayout = 0;
			if (configStore != null) {
				newLayout = AppUtil.getConfigStore().getInt(
						"is_firstpage_new_layout", 0);
			}

			// Value 10000 switches the grid to three columns; otherwise the column count stays as
			// the layout defines it.
			if (newLayout == 10000) {
				this.gridView.setNumColumns(3);
			}

			this.adapter = new FirstPageImageAdapter(this);
			if (this.adapter != null) {
				this.gridView.setAdapter(this.adapter);
			}

			this.gridView.setOnItemClickListener(this);
		}

		this.pushService = PushService.getInstance();
		this.pushService.addListener(this);
		// Only when is_show_firstpage_ad is 10000 is the ad area shown (unless the user has closed
		// it) and message 0 sent to the handler; otherwise the area is hidden.
		int showAd = configStore.getInt("is_show_firstpage_ad", 0);
		if (showAd == 10000) {
			boolean isLogoShown = this.isLogoShown();
			if (!isLogoShown) {
				this.showAdViews(false);
			} else {
				this.showAdViews(true);
			}
			this.handler.sendEmptyMessage(0);
		} else {
			this.showAdViews(false);
		}

	}

	@Override
	public void onForeground() {
		// Assumes the page sits two levels below its container. When that container is a
		// FirstPageQueue, it is refreshed and kept for the tile and banner logic.
		View parent = (View) this.getParent().getParent();
		if (parent instanceof FirstPageQueue) {
			FirstPageQueue queue = (FirstPageQueue) parent;
			queue.refresh();
			this.pageQueue = queue;
		}

		SessionMonitor monitor;
		monitor = SessionMonitor.getInstance();
		// The session monitor is started only if it is not already running, so repeated
		// foregrounding starts it once.
		if (!monitor.isRunning()) {
			monitor.start();
		}
		if (this.iconIds.contains(2130837987)) {
			this.refreshPushIcon();
		}
		this.fetchOpInfo();
		View firstChild = this.getChildAt(0);
		if (firstChild instanceof FirstPageNaviBar) {
			FirstPageNaviBar naviBar = (FirstPageNaviBar) firstChild;
			naviBar.sparkCheck();
		}

		// Here an absent is_ctzq_style counts as 10000, while the constructor treats it as 0. The
		// right-hand financial view shows only when the queue also has more than one scroller.
		int ctzqStyle = AppUtil.getConfigStore().getInt("is_ctzq_style", 10000);
		if (ctzqStyle == 10000 && this.pageQueue != null
				&& this.pageQueue.getViewScrollerCount() > 1) {
			this.findViewById(R.id.firstpage_finacial_right).setVisibility(View.VISIBLE);
		} else {
			this.findViewById(R.id.firstpage_finacial_right).setVisibility(View.GONE);
		}

	}

	/**
	 * Maps a tile position to a request. The frame id at that position gives the default packet,
	 * and the cases below replace or extend it; a position beyond frameIds keeps the packet for
	 * frame 2790.
	 */
	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		RequestBase request = null;
		int frameId;
		frameId = 2790;
		request = new RequestPacket(1, frameId);
		CallSession callSession = AppContext.getInstance().getCurrentCall();

		if (this.frameIds.size() > position) {
			frameId = ((Integer) this.frameIds.get(position)).intValue();
			request = new RequestPacket(1, frameId);
			int firstPageLayout = AppUtil.getConfigStore().getInt("firstpage_layout", 0);
			// Only the default layout gives position 0 special handling: a logged-in, non-guest
			// account opens homeUrl in web frame 2300, and anyone else gets a navigation request.
			if (firstPageLayout == 0) {
				if (position == 0) {
					AccountManager accountManager = AppUtil.getAccountManager();
					if (accountManager != null && !accountManager.isGuest()) {
						String url = UrlUtil.buildUrl(this.homeUrl, "");
						request = new RequestPacket(1, 2300);
						RequestParam param = new RequestParam(19, url);
						request.setParam(param);
					} else {
						request = new NavigationRequest(1, 0, false);
					}
				}
			} else {
				// In a configured layout, the tile with frame 2714 opens frame 2781 instead.
				if (((Integer) this.frameIds.get(position)).intValue() == 2714) {
					frameId = 2781;
					request = new RequestPacket(1, frameId);
				}
			}

			// Position 1 is tested by index, whatever tile sits there in the current layout. When
			// the resource string is "1", a text is shown and no request is sent. Otherwise a
			// margin-logged-in session opens 2647 with "xyyyb", an ordinary login opens 2607, and
			// anyone else keeps the tile's own packet.
			if (position == 1) {
				callSession.setMarginPending(false);
				boolean showText = "1".equals(getContext().getString(
						2131297146));

				if (showText) {
					StringUtils.showText(getContext());
					return;
				}

				if (callSession != null && callSession.isMarginLoggedIn()) {
					frameId = 2647;
					request = new RequestPacket(0, frameId);
					RequestParam param = new RequestParam(0, "xyyyb");
					request.setParam(param);
				} else if (callSession != null && callSession.isLoggedIn()) {
					frameId = 2607;
					request = new RequestPacket(0, frameId);
				}
			} else if (((Integer) this.frameIds.get(position)).intValue() == 2647) {
				if (callSession != null && callSession.isMarginLoggedIn()) {
					frameId = 2647;
					request = new RequestPacket(0, frameId);
					RequestParam param = new RequestParam(0, "xyyyb");
					request.setParam(param);
				} else if (callSession != null && callSession.isLoggedIn()) {
					if (callSession.hasMarginAccount()) {
						frameId = 2647;
						request = new RequestPacket(0, frameId);
					} else {
						frameId = 2680;
						request = new RequestPacket(0, frameId);
						RequestParam param = new RequestParam(34, 4);
						request.setParam(param);
						callSession.setMarginPending(true);
					}
				} else {
					frameId = 2602;
					request = new RequestPacket(0, frameId);
					RequestParam param = new RequestParam(34, 4);
					request.setParam(param);
					callSession.setMarginPending(true);
				}
			} else if (((Integer) this.frameIds.get(position)).intValue() == 3051) {
				if (this.pageQueue != null) {
					if (this.pageQueue.getViewScrollerCount() > 1) {
						this.pageQueue.goToAdView();
					} else {
						ToastUtil.makeText(getContext(), "暂时没有理财产品", 4000, 1).show();
					}
				}
				// This tile only moves the queue to its ad view or shows a toast, so request is
				// cleared and nothing is sent.
				request = null;
			} else if (((Integer) this.frameIds.get(position)).intValue() == 2062) {
				// The code follows the icon: 2130838008 gives 996012, 2130837638 gives 800001, and
				// any other icon an empty code; it is added to the packet already built for frame
				// 2062.
				String code = ((Integer) this.iconIds.get(position)).intValue() == 2130838008 ? "996012"
						: ((Integer) this.iconIds.get(position)).intValue() == 2130837638 ? "800001" : "";
				RequestParam param = new RequestParam(12, code);
				request.setParam(param);
			} else if (((Integer) this.frameIds.get(position)).intValue() == 2306) {
				String url = UrlUtil.buildUrl(this.newsUrl, "");
				request = new RequestPacket(1, 2300);
				RequestParam param = new RequestParam(19, url);
				request.setParam(param);
			} else if (((Integer) this.frameIds.get(position)).intValue() == 2085) {
				// If the package named in resources is missing, its APK is downloaded and
				// installed; otherwise its activity is launched directly.
				PackageInfo packageInfo = null;
				try {
					packageInfo = getContext().getPackageManager()
							.getPackageInfo(
									getContext().getResources().getString(
											2131296490), 0);
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}

				if (packageInfo == null) {
					// The download runs on its own thread, not the UI thread; the install and the
					// toasts go back to the page's thread.
					new Thread(new Runnable() {
						public void run() {
							String url = getContext().getResources().getString(
									2131296489);
							HttpGet httpRequest = new HttpGet(HttpHelper.resolve(url));
							try {
								HttpResponse httpResponse = new DefaultHttpClient()
										.execute(httpRequest);
								if (httpResponse.getStatusLine().getStatusCode() == 200) {
									InputStream inputStream = httpResponse.getEntity()
											.getContent();
									// Copies the body in 8 KiB chunks into a private file until
									// read returns -1; installAPK then gets the files-directory
									// path of that same file name.
									byte[] buffer = new byte[8 * 1024];
									int byteCount = 0;
									FileOutputStream fileOutputStream = getContext()
											.openFileOutput(
													getContext().getResources()
															.getString(2131296492),
													Context.MODE_PRIVATE);
									while ((byteCount = inputStream.read(buffer)) != -1) {
										fileOutputStream.write(buffer, 0, byteCount);
									}
									fileOutputStream.flush();
									if (fileOutputStream != null) {
										fileOutputStream.close();
									}
									if (inputStream != null) {
										inputStream.close();
									}
									post(new Runnable() {
										public void run() {
											installAPK(getContext(), getContext().getFilesDir()
													+ "/"
													+ getContext().getResources().getString(
															2131296492));
										}
									});
								} else {
									// A non-200 status and any exception both end in the same
									// toast, posted to the view's thread because the download
									// thread has no looper for a Toast.
									post(new Runnable() {
										public void run() {
											Toast.makeText(getContext(), "请求不到数据请检测网络!",
													Toast.LENGTH_SHORT).show();
										}
									});
								}
							} catch (Exception e) {
								post(new Runnable() {
									public void run() {
										Toast.makeText(getContext(), "请求不到数据请检测网络!",
												Toast.LENGTH_SHORT).show();
									}
								});
							}
						}
					}).start();
				} else {
					Intent intent = new Intent();
					intent.setComponent(new ComponentName(getContext()
							.getResources().getString(2131296490),
							getContext().getResources().getString(
									2131296491)));
					intent.setAction("android.intent.action.View");
					getContext().startActivity(intent);
				}

			} else if (((Integer) this.frameIds.get(position)).intValue() == 2086) {
				// Same install check for a second package, but a missing package leads to a URL
				// from resources opened in a browser, with a toast when no app takes the intent.
				PackageInfo packageInfo = null;
				try {
					packageInfo = getContext().getPackageManager()
							.getPackageInfo(
									getContext().getResources().getString(
											2131296511), 0);
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}

				if (packageInfo == null) {
					try {
						Uri uri = Uri.parse(getContext().getResources()
								.getString(2131296510));
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						try {
							getContext().startActivity(intent);
						} catch (Exception e) {
							Toast.makeText(getContext(), "未找到浏览器!",
									Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						Toast.makeText(getContext(), "请求不到数据请检测网络!",
								Toast.LENGTH_SHORT).show();
					}

				} else {
					Intent intent = new Intent();
					intent.setComponent(new ComponentName(getContext()
							.getResources().getString(2131296511),
							getContext().getResources().getString(
									2131296512)));
					intent.setAction("android.intent.action.View");
					getContext().startActivity(intent);
				}

			}
		}

		// Set in every branch except the 3051 tile, so for the 2085 and 2086 tiles the packet
		// built from the frame id is still sent after the install or launch has started.
		if (request != null) {
			AppUtil.sendRequest(request);
		}

	}

	@Override
	public void onPageFinishInflate() {
	}

	@Override
	public void onRemove() {
		// The icons are the resource cache's bitmaps (getDrawable), shared with every later use of
		// the same drawable, so they are let go, not recycled.
		this.iconBitmaps = null;

		// Pairs with the addListener call in onFinishInflate.
		this.pushService.removeListener(this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	@Override
	public void parseRuntimeParam(PushAction action) {
	}

	@Override
	public void unlock() {
	}

}
