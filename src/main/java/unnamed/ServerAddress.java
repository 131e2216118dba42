/*
 * Immutable server entry of name, host, port and address type, all fixed at construction.
 */
package unnamed;

// 一个服务器地址；地址类型 4 为换 IP 的连接方式
public class ServerAddress {

	private String name;
	private String address;
	private int port;
	private int addressType;

	public ServerAddress(String name, String address, int port, int addressType) {
		this.name = name;
		this.address = address;
		this.port = port;
		this.addressType = addressType;
	}

	public String getName() {
		return name;
	}

	public String getAddress() {
		return address;
	}

	public int getPort() {
		return port;
	}

	public int getAddressType() {
		return addressType;
	}
}
