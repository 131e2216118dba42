/*
 * Page for choosing the quote server. onPageFinishInflate reads the manager, the server list and
 * the current server, and must run before anything else here. A click on a server or on retry
 * resets pending requests, reports status 8 and installs a ServerRefreshListener. Status changes
 * are stored in status and passed to ServerMessageHandler as message 1, and handleRefresh then
 * updates the checked row and the status text. The status listener is registered only while the
 * page is in the foreground.
 */
package com.evtanix.android.component;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evtanix.plat.android.CommunicationService;
import com.evtanix.plat.android.R;

import unnamed.CommunicationManager;
import unnamed.PageComponent;
import unnamed.PushAction;
import unnamed.ServerAddress;
import unnamed.ServerList;
import unnamed.ServerMessageHandler;
import unnamed.ServerRefreshListener;
import unnamed.StatusChangeListener;

/**
 * 切换行情服务器：列出服务器设置中的服务器，选中一个即断开并连到它；“重新连接”再连选中的服务器。
 * 连接状态变化经 ServerMessageHandler 回到界面线程刷新。
 */
public class ChangeServer extends LinearLayout implements PageComponent, AdapterView.OnItemClickListener,
		View.OnClickListener, StatusChangeListener {

	/**
	 * The handler is created with the view, so its messages are handled on the thread that built
	 * this page.
	 */
	private Handler handler = new ServerMessageHandler(this);
	private CommunicationManager dispatcher;
	private ServerList servers;
	private ServerAddress selectedServer;
	private ListView serverList;
	private TextView statusView;
	private int status;

	public ChangeServer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public static CommunicationManager getDispatcher(ChangeServer cs) {
		return cs.dispatcher;
	}

	public static ServerAddress getSelectedServer(ChangeServer cs) {
		return cs.selectedServer;
	}

	// 勾选当前连接的服务器，显示连接状态
	public static void handleRefresh(ChangeServer cs) {
		ServerAddress current = cs.dispatcher.getServerAddress();
		// If the current server is not in the list, indexOf gives -1 and the checked row stays as
		// it was.
		int index = cs.servers.indexOf(current);
		if (index >= 0) {
			cs.serverList.setItemChecked(index, true);
		}
		// Status 5 shows the connected text and 8 the connecting text; any other value shows
		// disconnected. A null current server fills the name with "".
		int text = cs.status == 5 ? R.string.server_connected : cs.status == 8 ? R.string.server_connecting
				: R.string.server_disconnected;
		cs.statusView.setText(cs.getResources().getString(text, current == null ? "" : current.getName()));
	}

	public void onPageFinishInflate() {
		dispatcher = CommunicationService.getInstance().getHangqingManager();
		servers = dispatcher.getConnector().getServerList();
		selectedServer = dispatcher.getConnector().getCurrentServer();
		String[] names = new String[servers.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = servers.get(i).getName();
		}
		serverList = (ListView) findViewById(R.id.server_list);
		serverList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		serverList.setAdapter(new ArrayAdapter<String>(getContext(),
				android.R.layout.simple_list_item_single_choice, names));
		serverList.setOnItemClickListener(this);
		statusView = (TextView) findViewById(R.id.server_status);
		findViewById(R.id.server_retry).setOnClickListener(this);
	}

	// 选中的服务器作为本轮第一个，断开后经网络检查连过去
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		selectedServer = servers.get(position);
		// The index is set before requests are reset, so the reconnect starts from the chosen
		// server.
		dispatcher.getConnector().setServerIndex(position);
		dispatcher.resetRequests();
		dispatcher.notifyStatus(8);
		dispatcher.setNetworkCallback(new ServerRefreshListener(this));
	}

	public void onClick(View v) {
		// Retry does the same steps as a click but keeps the current index.
		dispatcher.resetRequests();
		dispatcher.notifyStatus(8);
		dispatcher.setNetworkCallback(new ServerRefreshListener(this));
	}

	// 可能在网络线程上
	public void onStatusChanged(int status) {
		// The value is stored before the message is sent, so handleRefresh reads the newest
		// status.
		this.status = status;
		handler.sendEmptyMessage(1);
	}

	public void onForeground() {
		// Registration and removal are paired with foreground and background. onRemove also
		// unregisters, in case removal happens while the page is in the foreground.
		dispatcher.registerStatusListener(this);
	}

	public void onBackground() {
		dispatcher.unregisterStatusListener(this);
	}

	public void onRemove() {
		dispatcher.unregisterStatusListener(this);
	}

	public void lock() {
	}

	public void unlock() {
	}

	public void onActivity() {
	}

	public void parseRuntimeParam(PushAction action) {
	}
}
