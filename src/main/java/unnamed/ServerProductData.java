/*
 * Holder for one server product's display strings: title, summary, status, price and period, all
 * public and null until assigned.
 */
package unnamed;

import com.evtanix.android.component.MyServerProduct;

public class ServerProductData {

    public String title;
    public String summary;
    public String status;
    public String price;
    public String period;
    final MyServerProduct product;

    public ServerProductData(MyServerProduct product) {
        this.product = product;
    }
}
