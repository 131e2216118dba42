/*
 * Dialog listener that sends request 3101 when the sign state reports signed and request 3111
 * otherwise, both with first argument 0; when there is no sign state, nothing is sent.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.component.MicroLoanRiskAndSign;

public class RiskSignClickListener implements DialogInterface.OnClickListener {

    final MicroLoanRiskAndSign sign;

    public RiskSignClickListener(MicroLoanRiskAndSign sign) {
        this.sign = sign;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (MicroLoanRiskAndSign.getSignState(sign) != null) {
            if (MicroLoanRiskAndSign.getSignState(sign).isSigned()) {
                AppUtil.sendRequest(new RequestPacket(0, 3101));
            } else {
                AppUtil.sendRequest(new RequestPacket(0, 3111));
            }
        }
    }
}
