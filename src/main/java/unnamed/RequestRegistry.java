/*
 * Static, lock-guarded map from instance ids to reply receivers; register hands out ids, and
 * deliver looks the receiver up by id. Object lookups compare by identity (==), not equals.
 */
package unnamed;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

// 请求实例登记表：实例号 <-> 收数据的对象；应答按实例号交给登记的对象
public class RequestRegistry {

	// 自动分配的实例号从这里开始，避开固定号（如推送的 8888）
	private static final int FIRST_ID = 10000;

	private static final HashMap<Integer, Object> listeners = new HashMap<Integer, Object>();

	private static int nextId = FIRST_ID;

	public static synchronized void init() {
		listeners.clear();
		nextId = FIRST_ID;
	}

	// 同一对象再次登记时沿用原来的实例号
	public static synchronized int register(Object listener) {
		if (listener == null) {
			throw new RequestException("null listener");
		}
		// A repeated register returns the existing id, so getInstanceId is idempotent: if the
		// first call on an object gets 10000, later calls get 10000 again.
		int id = findId(listener);
		if (id != -1) {
			return id;
		}
		id = nextId++;
		listeners.put(id, listener);
		return id;
	}

	public static synchronized void register(Object listener, int fixedId) {
		// The same object may re-register under its fixed id; if another object holds the id,
		// ConnectionException is thrown.
		Object old = listeners.get(fixedId);
		if (old != null && old != listener) {
			throw new ConnectionException("instance id " + fixedId + " in use");
		}
		listeners.put(fixedId, listener);
	}

	public static int getInstanceId(Object listener) {
		return register(listener);
	}

	public static synchronized void unregister(Object listener) {
		int id = findId(listener);
		if (id != -1) {
			listeners.remove(id);
		}
	}

	public static void removeInstance(Object listener) {
		unregister(listener);
	}

	public static synchronized void cancel(int id) {
		listeners.remove(id);
	}

	public static synchronized Object get(int id) {
		return listeners.get(id);
	}

	// 最近登记的某类对象（认证应答不带实例号时用）
	public static synchronized Object findLatest(Class<?> type) {
		// The highest id of a matching object wins, e.g. 10002 over 10000 and over a fixed 8888.
		int best = -1;
		for (Map.Entry<Integer, Object> e : listeners.entrySet()) {
			if (type.isInstance(e.getValue()) && e.getKey() > best) {
				best = e.getKey();
			}
		}
		return best == -1 ? null : listeners.get(best);
	}

	// 把应答交给实例号对应的对象；没有登记的对象时丢弃，返回 false
	public static boolean deliver(int id, NetResponse response) {
		// Only the lookup holds the lock; receive runs after the lock is released, with instanceId
		// set first so the listener sees which id the reply came in on.
		Object listener = get(id);
		if (!(listener instanceof DataListener)) {
			return false;
		}
		response.instanceId = id;
		((DataListener) listener).receive(response);
		return true;
	}

	private static int findId(Object listener) {
		Iterator<Map.Entry<Integer, Object>> it = listeners.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<Integer, Object> e = it.next();
			if (e.getValue() == listener) {
				return e.getKey();
			}
		}
		return -1;
	}
}
