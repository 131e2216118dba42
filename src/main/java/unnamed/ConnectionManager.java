/*
 * Chooses which server to try next. init loads and parses the server list, and prepare starts a
 * round at the last chosen index, or at 0 when none has been chosen. nextServer then walks the
 * list once with wraparound. saveConnectedServer records and stores the index that worked, so the
 * next round starts from it.
 */
package unnamed;

import com.evtanix.plat.android.CommunicationService;

/**
 * 服务器选择：每轮从当前服务器起把列表各试一次，一轮试完 nextServer 返回 null。
 * 列表取设置 hexin_server_setting/server_list，没有时取 R.string.default_server_list。
 */
public class ConnectionManager {

	private CommunicationService service;
	private ServerList servers = new ServerList();
	// 当前服务器的下标，-1 为未选
	private int index = -1;
	/**
	 * first is the index where the current round started; tried counts how many servers this round
	 * has handed out.
	 */
	private int first;
	private int tried;

	// 登记一个请求参数，返回其请求号
	public static int sendRequest(RequestParams params) {
		return RequestRegistry.register(params);
	}

	public void init(CommunicationService service) {
		this.service = service;
		String text = PreferenceHelper.getString(service, "hexin_server_setting", "server_list");
		if (text == null) {
			text = service.getString(R.string.default_server_list);
		}
		servers = ServerList.parse(text);
	}

	// 开始新一轮
	public void prepare(int netType, int operatorType, int waitSeconds) {
		first = index < 0 ? 0 : index;
		tried = 0;
	}

	public void reset(int netType, int operatorType) {
		prepare(netType, operatorType, 0);
	}

	// 本轮下一个未试过的服务器
	public ServerAddress nextServer() {
		if (tried >= servers.size()) {
			return null;
		}
		// With 3 servers and first 2, successive calls return servers 2, 0 and 1, then null.
		index = (first + tried++) % servers.size();
		return servers.get(index);
	}

	public void onConnecting() {
		AppLog.debug("ConnectionManager", "connecting to server " + index + " of " + servers.size());
	}

	// 记下连上的服务器，下一轮从它开始（首页按 sever_index 选默认服务器）
	public void saveConnectedServer(ServerAddress address, String usedAddress, int netType, int operatorType) {
		// indexOf gives -1 for an address not in the list; getCurrentServer then returns null and
		// nothing is stored.
		index = servers.indexOf(address);
		if (service != null && index >= 0) {
			PreferenceHelper.putInt(service, "_sp_sever_index_record", "sever_index", index);
		}
	}

	public ServerAddress getCurrentServer() {
		return index >= 0 && index < servers.size() ? servers.get(index) : null;
	}

	public ServerList getServerList() {
		return servers;
	}

	public void setServerIndex(int index) {
		this.index = index;
	}
}
