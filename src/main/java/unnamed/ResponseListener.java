/*
 * Told the sequence number and callback id of each sent request that expects a reply.
 */
package unnamed;

// 需要应答的请求发出后通知其序号
public interface ResponseListener {

	void onRequestSent(int sequence, int callbackId);
}
