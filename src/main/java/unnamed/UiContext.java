/*
 * Owns one CallSession created with the object, a PageController set later through the
 * package-private setter, a SettingsStore that exists only after initialize(), and a
 * SettingsReader built on first use. The other getters forward to static holders (NetHub,
 * FeatureConfig, Hexin), so each returns whatever those hold at call time. Methods that reach the
 * page controller do nothing while it is null.
 */
package unnamed;

import android.app.Activity;

import com.evtanix.plat.android.Hexin;
import com.evtanix.plat.android.HexinApplication;
import com.evtanix.plat.android.R;

// 全局界面上下文：当前会话、页面控制器、设置和界面
public class UiContext {

	private CallSession callSession = new CallSession();

	private PageController pageController;

	private SettingsStore settings;

	private SettingsReader settingsReader;

	public CallSession getCurrentCall() {
		return callSession;
	}

	public PageController getPageController() {
		return pageController;
	}

	void setPageController(PageController pageController) {
		this.pageController = pageController;
	}

	public void initialize() {
		// Until this runs, getSettings returns null, so it must be called before any flag is read.
		settings = new SettingsStore(HexinApplication.getInstance());
	}

	public SettingsStore getSettings() {
		return settings;
	}

	// 运行参数（settings.properties），首次用到时读入
	public SettingsReader getSettingsReader() {
		if (settingsReader == null) {
			settingsReader = new SettingsReader();
		}
		return settingsReader;
	}

	public LoginState getUserInfo() {
		return NetHub.getLoginState();
	}

	public FeatureConfig getFeatureConfig() {
		return FeatureConfig.getInstance();
	}

	// 界面（主 Activity），未启动时为 null
	public BaseActivity getUi() {
		// getUi and getActivity return the same Hexin instance under different static types.
		return Hexin.getInstance();
	}

	public Activity getActivity() {
		return Hexin.getInstance();
	}

	// 回到券商应用失败
	public void showLaunchError() {
		ToastUtil.makeText(HexinApplication.getInstance(),
				HexinApplication.getInstance().getString(R.string.launch_error), 2000, 1).show();
	}

	public void addFrame(PortraitFrameState state) {
		// A null state, or a call before the controller is set, is dropped without error.
		if (pageController != null && state != null) {
			pageController.addFrame(state);
		}
	}

	public void onPause() {
	}

	// 资讯认证成功后刷新资讯页面
	public void refreshNews() {
		if (pageController != null) {
			pageController.refresh();
		}
	}
}
