/*
 * Parses a server list text into ServerAddress entries, kept in order; null text gives an empty
 * list.
 */
package unnamed;

import java.util.ArrayList;

// 服务器列表，文本格式 "名称,主机,端口,类型;名称,主机,端口,类型"
public class ServerList {

	private ArrayList<ServerAddress> servers = new ArrayList<ServerAddress>();

	public static ServerList parse(String text) {
		ServerList list = new ServerList();
		if (text != null) {
			for (String item : text.split(";")) {
				String[] f = item.trim().split(",");
				// Entries without exactly four fields are skipped, e.g. "A,host1,8080"; a
				// non-numeric port or type throws NumberFormatException out of parse.
				if (f.length == 4) {
					list.servers.add(new ServerAddress(f[0].trim(), f[1].trim(), Integer.parseInt(f[2].trim()),
							Integer.parseInt(f[3].trim())));
				}
			}
		}
		return list;
	}

	public int size() {
		return servers.size();
	}

	public ServerAddress get(int index) {
		return servers.get(index);
	}

	/**
	 * Matches by identity, since ServerAddress keeps Object's equals.
	 */
	public int indexOf(ServerAddress address) {
		return servers.indexOf(address);
	}
}
