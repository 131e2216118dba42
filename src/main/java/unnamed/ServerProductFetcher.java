/*
 * Background task that posts the account number to the product view's request URL and stores the
 * reply text on the view. Handler messages drive the UI: 1 before the call, 3 after the reply is
 * stored, and 2 last on both success and failure.
 */
package unnamed;

import com.evtanix.android.component.MyServerProduct;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.message.BasicNameValuePair;

public class ServerProductFetcher implements Runnable {

    final MyServerProduct product;

    public ServerProductFetcher(MyServerProduct product) {
        this.product = product;
    }

    @Override
    public void run() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("accountno", MyServerProduct.getAccountNo(product)));
        try {
            MyServerProduct.getHandler(product).obtainMessage(1).sendToTarget();
            // The call blocks until the server answers, so every UI change from this task goes
            // through the handler or a posted runnable.
            String content = HttpHelper.post(MyServerProduct.getRequestUrl(product), params, 2);
            AppLog.debug("ServerProduct", "result=" + content);
            MyServerProduct.setResponse(product, content);
            MyServerProduct.getHandler(product).obtainMessage(3).sendToTarget();
            MyServerProduct.getHandler(product).obtainMessage(2).sendToTarget();
        } catch (IOException e) {
            e.printStackTrace();
            // The toast is posted to the view, and message 2 still follows so the loading dialog
            // closes.
            product.post(new TimeoutToastTask(this));
            MyServerProduct.getHandler(product).obtainMessage(2).sendToTarget();
        }
    }
}
