/*
 * Click listener that opens an alert with a message resource and one positive button, wired to
 * DismissDialogListener so a press just closes it.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;

import com.evtanix.android.component.MyServerProduct;

public class ServerProductInfoDialogListener implements View.OnClickListener {

    final MyServerProduct product;

    public ServerProductInfoDialogListener(MyServerProduct product) {
        this.product = product;
    }

    @Override
    public void onClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(product.getContext());
        builder.setMessage(2131296460);
        builder.setPositiveButton(2131296463,
                new DismissDialogListener(this));
        builder.create().show();
    }
}
