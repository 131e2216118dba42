/*
 * What saving one message to the push store reads: ids, text, importance and type.
 */
package unnamed;

// 一条要存入推送库的消息（PushService.saveMessage）
public interface PushPayload {

	String getPushId();

	String getContent();

	String getStockCode();

	String getSeq();

	int getImportance();

	int getType();
}
