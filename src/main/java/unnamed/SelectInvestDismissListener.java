/*
 * When a dialog using this listener is dismissed, for any reason, it notifies the app's event
 * handler of action 2252, whether or not a button was pressed.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.component.MyTradeCapitalSelectInvest;

public class SelectInvestDismissListener implements DialogInterface.OnDismissListener {

    final MyTradeCapitalSelectInvest invest;

    public SelectInvestDismissListener(MyTradeCapitalSelectInvest invest) {
        this.invest = invest;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        AppUtil.getEventHandler().notifyAction(2252);
    }
}
