/*
 * When run, sends a RequestPacket(1, 2250) through AppUtil unless the text is null, blank after
 * trimming, or ends with "=" (such as "12="). The text only decides whether the request is sent.
 */
package unnamed;

import com.evtanix.android.component.ChicangSetLayout;

public class RequestSender implements Runnable {
    final ChicangSetLayout layout;
    final String text;

    public RequestSender(final ChicangSetLayout layout, final String text) {
        this.layout = layout;
        this.text = text;
    }

    @Override
    public void run() {
        if (this.text != null && !"".equals(this.text.trim()) && !this.text.endsWith("=")) {
            AppUtil.sendRequest(new RequestPacket(1, 2250));
        }
    }
}
