/*
 * Inflates activity_base and looks up the frame container, side drawer and tab bar that subclasses
 * use. Tabs are built at runtime, and a click on each one goes through selectTab to
 * Hexin.frameManager by position. The back-to-caller button gets a listener only when the subclass
 * itself implements View.OnClickListener. Alert and push callbacks may arrive on a non-UI thread,
 * so they build their dialogs inside runOnUiThread.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtanix.plat.android.Hexin;

// 主界面框架：页面容器、抽屉、底部标签栏和返回券商应用的按钮
public class BaseActivity extends Activity implements PushListener {

	protected ViewGroup frameContainer;
	protected SideDrawer drawer;
	protected ViewGroup tabBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_base);
		frameContainer = (ViewGroup) findViewById(R.id.frame_container);
		drawer = (SideDrawer) findViewById(R.id.drawer);
		tabBar = (ViewGroup) findViewById(R.id.tab_bar);
		if (this instanceof View.OnClickListener) {
			findViewById(R.id.back_to_caller).setOnClickListener((View.OnClickListener) this);
		}
	}

	public void addTab(String label, Drawable icon) {
		// The index captured is the child count at the time of the add; for example, the third tab
		// added gets 2 and switches to frame index 2.
		final int index = tabBar.getChildCount();
		TextView tab = new TextView(this);
		tab.setText(label);
		tab.setGravity(Gravity.CENTER);
		tab.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
		tab.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				selectTab(index);
			}
		});
		// A width of 0 with a weight of 1 makes every tab take an equal share of the bar's width.
		tabBar.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
	}

	// 选中标签即切换到该标签的页面
	public void selectTab(int index) {
		// frameManager is used without a null check, so it has to be set before any tab is
		// clicked.
		Hexin.frameManager.switchToFrame(index);
	}

	public void setFrameVisibility(int visibility) {
		frameContainer.setVisibility(visibility);
	}

	// 退出时放开页面视图；主界面自己的服务连接由它自己解绑
	public void unbindAll() {
		frameContainer.removeAllViews();
	}

	// 抽屉展开时不显示菜单
	public boolean isMenuBlocked() {
		return drawer.isExpanded();
	}

	public Context getContext() {
		return this;
	}

	// 推送在网络线程上到达，对话框在界面线程显示
	public void showAlert(final String title, final String text) {
		runOnUiThread(new Runnable() {
			public void run() {
				new AlertDialog.Builder(BaseActivity.this).setTitle(title).setMessage(text)
						.setPositiveButton(android.R.string.ok, null).show();
			}
		});
	}

	// 界面内收到的推送：确定即打开该条消息
	public void showPush(final String title, final String text, final int rowId) {
		runOnUiThread(new Runnable() {
			public void run() {
				new AlertDialog.Builder(BaseActivity.this).setTitle(title).setMessage(text)
						.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								// rowId is captured when the push arrives, so OK opens exactly
								// that message even if more pushes come in later.
								PushService.getInstance().openMessage(rowId);
							}
						})
						.setNegativeButton(android.R.string.cancel, null).show();
			}
		});
	}

	// 推送更新由各页面自己显示（如首页的消息角标）
	public void notifyPushUpdate() {
	}
}
