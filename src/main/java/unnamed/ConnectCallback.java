/*
 * Both methods default to no-ops, so an implementer overrides only the outcome it needs.
 */
package unnamed;

// 网络检查结果：网络可用时 onConnected(网络类型)，否则 onError()
public interface ConnectCallback {

	default void onConnected(int netType) {
	}

	default void onError() {
	}
}
