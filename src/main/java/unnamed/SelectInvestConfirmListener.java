/*
 * Dialog listener that sends request packet 2602 with first argument 1, whichever button was
 * pressed.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.component.MyTradeCapitalSelectInvest;

public class SelectInvestConfirmListener implements DialogInterface.OnClickListener {

    final MyTradeCapitalSelectInvest invest;

    public SelectInvestConfirmListener(MyTradeCapitalSelectInvest invest) {
        this.invest = invest;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppUtil.sendRequest(new RequestPacket(1, 2602));
    }
}
