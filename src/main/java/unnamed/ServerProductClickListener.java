/*
 * Click listener that sends request packet 2309 with one parameter, id 0, whose value is a string
 * resource from the product view; the clicked view is not used.
 */
package unnamed;

import android.view.View;

import com.evtanix.android.component.MyServerProduct;

public class ServerProductClickListener implements View.OnClickListener {

    final MyServerProduct product;

    public ServerProductClickListener(MyServerProduct product) {
        this.product = product;
    }

    @Override
    public void onClick(View view) {
        RequestBase base = new RequestPacket(1, 2309);
        base.setParam(new RequestParam(0, product.getResources().getString(2131296435)));
        AppUtil.sendRequest(base);
    }
}
