/*
 * Main-thread side of the product fetch. Message 1 replaces any open loading dialog with a new one
 * and shows it, message 2 cancels the current dialog and drops the reference, and message 3 asks
 * the product view to refresh its products.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.evtanix.android.component.MyServerProduct;

public class ServerProductHandler extends Handler {

    final MyServerProduct product;

    public ServerProductHandler(MyServerProduct product) {
        this.product = product;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // An older dialog is cancelled before a new one is made, so two fetches in a row
                // leave only one dialog.
                if (MyServerProduct.getLoadingDialog(product) != null) {
                    try {
                        MyServerProduct.getLoadingDialog(product).cancel();
                    } catch (Exception e) {
                    }
                    MyServerProduct.setLoadingDialog(product, null);
                }
                MyServerProduct.setLoadingDialog(product, new LoadingDialog(product.getContext()));
                MyServerProduct.getLoadingDialog(product).setLoadingText(product.getResources().getString(2131296575));
                try {
                    // Exceptions from show are swallowed; the reference stays set, so message 2
                    // still cancels and clears it.
                    MyServerProduct.getLoadingDialog(product).show();
                } catch (Exception e) {
                }
                break;
            case 2:
                try {
                    if (MyServerProduct.getLoadingDialog(product) != null) {
                        try {
                            MyServerProduct.getLoadingDialog(product).cancel();
                        } catch (Exception dme) {

                        }
                        MyServerProduct.setLoadingDialog(product, null);
                    }
                } catch (Exception e) {

                }
                break;
            case 3:
                MyServerProduct.refreshProducts(product);
                break;
            default:
                break;
        }
    }
}
