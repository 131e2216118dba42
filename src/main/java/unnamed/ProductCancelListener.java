/*
 * Dismisses the product account-opening dialog only; no field reaches the form data and nothing is
 * submitted.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.component.JHLCkh;

// 产品开户对话框的取消：不提交
public class ProductCancelListener implements DialogInterface.OnClickListener {
	final JHLCkh view;

	public ProductCancelListener(JHLCkh view) {
		this.view = view;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
