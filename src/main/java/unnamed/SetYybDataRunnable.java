/*
 * When run, passes the yyb's current data back into its setData, reading that data at run time.
 */
package unnamed;

import com.evtanix.android.component.ChooseSaleYYB;

public class SetYybDataRunnable implements Runnable {
    final ChooseSaleYYB yyb;

    public SetYybDataRunnable(final ChooseSaleYYB yyb) {
        this.yyb = yyb;
    }

    @Override
    public void run() {
        this.yyb.setData(ChooseSaleYYB.getYybData(this.yyb));
    }
}
