/*
 * Retry button listener that dismisses the dialog and resends request 3116 with parameter 5 set to
 * the verification's parameter value; with a null dialog it does nothing.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.component.MicroLoanVerification;

public class VerificationRetryListener implements DialogInterface.OnClickListener {

    final MicroLoanVerification verification;

    VerificationRetryListener(MicroLoanVerification verification) {
        this.verification = verification;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (dialog != null) {
            dialog.dismiss();
            RequestPacket packet = new RequestPacket(0, 3116);
            packet.setParam(new RequestParam(5, MicroLoanVerification.getParamValue(verification)));
            AppUtil.sendRequest(packet);
        }
    }
}
