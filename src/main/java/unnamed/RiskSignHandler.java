/*
 * Handler for the risk and sign view. Message 1 puts msg.obj into the message view and message 2
 * shows it in a result dialog; obj must be a String for either. Other codes are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.evtanix.android.component.MicroLoanRiskAndSign;

public class RiskSignHandler extends Handler {

    final MicroLoanRiskAndSign sign;

    public RiskSignHandler(MicroLoanRiskAndSign sign) {
        this.sign = sign;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                if (msg != null) {
                    MicroLoanRiskAndSign.getMessageView(sign).setText((String)msg.obj);
                }
                break;
            case 2:
                sign.showRetMsgDialog((String)msg.obj);
                break;
            default:
                break;
        }
    }
}
