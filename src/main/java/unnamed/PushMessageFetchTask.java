/*
 * Fetches one push message by id over HTTP and passes it to the page queue. It first posts code 1
 * so the handler starts waiting, then posts form fields for the phone, station type, message type
 * and id, and parses the reply. A protocol, I/O or JSON failure prints the trace and posts code 2
 * to stop waiting.
 */
package unnamed;

import com.evtanix.android.component.PushMessageContentPageQueue;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;

public class PushMessageFetchTask implements Runnable {
	final PushMessageContentPageQueue queue;

	private String msgId;

	public PushMessageFetchTask(PushMessageContentPageQueue queue, String msgId) {
		this.queue = queue;
		this.msgId = msgId;
	}

	public void run() {
		PushMessageContentPageQueue.getUiHandler(this.queue).obtainMessage(1)
				.sendToTarget();
		ArrayList params = new ArrayList();
		params.add(new BasicNameValuePair("phone", PushMessageContentPageQueue.getPhone(this.queue)));
		params.add(new BasicNameValuePair("stationtype", "SJ"));
		params.add(new BasicNameValuePair("msgtype", "I"));
		params.add(new BasicNameValuePair("msgid", this.msgId));
		try {
			String response = HttpHelper.post(PushMessageContentPageQueue.getRequestUrl(this.queue), params, 2);
			PushMessageInfo pmi = PushMessageContentPageQueue.parseMessage(this.queue, response);
			// A null parse result posts no message, so the waiting state started by code 1 is not
			// ended here.
			if (pmi != null) {
				PushMessageContentPageQueue.deliverMessage(this.queue, pmi);
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
			PushMessageContentPageQueue.getUiHandler(this.queue).obtainMessage(2).sendToTarget();
		} catch (IOException e) {
			e.printStackTrace();
			PushMessageContentPageQueue.getUiHandler(this.queue).obtainMessage(2).sendToTarget();
		} catch (JSONException e) {
			e.printStackTrace();
			PushMessageContentPageQueue.getUiHandler(this.queue).obtainMessage(2).sendToTarget();
		}
	}
}
