/*
 * Dialog click listener whose onClick does nothing, so pressing the button has no effect beyond
 * the dialog's own handling.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.component.ChicangSetLayout;

public class NoOpDialogClickListener implements DialogInterface.OnClickListener {
    final ChicangSetLayout layout;

    public NoOpDialogClickListener(final ChicangSetLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
    }
}
