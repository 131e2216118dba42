/*
 * Dialog button listener used by the server product info dialog; a click only dismisses the
 * dialog.
 */
package unnamed;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {

    final ServerProductInfoDialogListener parent;

    DismissDialogListener(ServerProductInfoDialogListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
