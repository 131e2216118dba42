/*
 * The tab list posted by PageController.initialize arrives here and is passed to the main activity
 * once the communication service exists. Codes 23 and 26 forward to the push and communication
 * services.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import java.util.List;

import com.evtanix.plat.android.CommunicationService;
import com.evtanix.plat.android.Hexin;

// 主界面的消息：1 页面列表（obj 为 TabItem 列表，通讯服务建好后载入），23 界面可见，26 打开推送消息（obj 为消息行号）
public class MainHandler extends Handler {

	public static final int FRAME_LIST = 1;

	private Hexin hexin;

	public MainHandler(Hexin hexin) {
		this.hexin = hexin;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case FRAME_LIST:
			// 首页加载时就用通讯服务和其中的账号；Hexin 启动的服务在 onCreate 返回后才建好，之前稍后再来
			if (CommunicationService.getInstance() == null) {
				// The same obj is reposted every 50 ms with no retry limit, so the list is kept
				// until CommunicationService.getInstance returns non-null.
				sendMessageDelayed(obtainMessage(FRAME_LIST, msg.obj), 50);
				break;
			}
			Hexin.loadFrameList(hexin, (List) msg.obj);
			break;
		case 23:
			// 界面可见：推送消息在界面内显示，通信服务认识当前界面
			PushService.getInstance().setUiContext(hexin);
			CommunicationService service = CommunicationService.getInstance();
			if (service != null) {
				service.bindActivity(hexin);
			}
			break;
		case 26:
			// obj must be an Integer, otherwise the cast throws ClassCastException.
			PushService.getInstance().openMessage(((Integer) msg.obj).intValue());
			break;
		default:
			break;
		}
	}
}
