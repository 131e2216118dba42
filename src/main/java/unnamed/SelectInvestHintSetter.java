/*
 * Runnable that sets the invest view's title text to one fixed string resource and does nothing
 * when the title view is null; SelectInvestTitleSetter differs only in the resource.
 */
package unnamed;

import com.evtanix.android.component.MyTradeCapitalSelectInvest;

public class SelectInvestHintSetter implements Runnable {

    final MyTradeCapitalSelectInvest invest;

    public SelectInvestHintSetter(MyTradeCapitalSelectInvest invest) {
        this.invest = invest;
    }

    @Override
    public void run() {
        if (MyTradeCapitalSelectInvest.getTitleView(invest) != null) {
            MyTradeCapitalSelectInvest.getTitleView(invest).setText(invest.getResources().getText(2131296827));
        }
    }
}
