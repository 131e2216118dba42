/*
 * Every subclass instance takes an instance id from RequestRegistry while it is constructed, and
 * responses sent to that id are routed through receive.
 */
package unnamed;

// 请求处理者：构造时登记实例号，应答交给所有者
public abstract class BaseRequestHandler implements DataListener {

	protected int instanceId;

	private DataCallback owner;

	private int type;

	public BaseRequestHandler() {
		instanceId = RequestRegistry.register(this);
	}

	public void setOwner(DataCallback owner) {
		this.owner = owner;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public abstract void request();

	public void receive(NetResponse response) {
		// An owner that has been set always wins; without one, a handler that is itself a
		// DataCallback handles its own response, and otherwise the response is dropped.
		if (owner != null) {
			owner.receiveData(response, this);
		} else if (this instanceof DataCallback) {
			((DataCallback) this).receiveData(response, this);
		}
	}
}
