/*
 * Runnable that sets the invest view's title text to one fixed string resource when the title view
 * exists; it matches SelectInvestHintSetter except for the resource id.
 */
package unnamed;

import com.evtanix.android.component.MyTradeCapitalSelectInvest;

public class SelectInvestTitleSetter implements Runnable {

    final MyTradeCapitalSelectInvest invest;

    public SelectInvestTitleSetter(MyTradeCapitalSelectInvest invest) {
        this.invest = invest;
    }

    @Override
    public void run() {
        if (MyTradeCapitalSelectInvest.getTitleView(invest) != null) {
            MyTradeCapitalSelectInvest.getTitleView(invest).setText(invest.getResources().getText(2131296819));
        }
    }
}
