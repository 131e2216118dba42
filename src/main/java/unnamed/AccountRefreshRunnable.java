/*
 * When run, asks the adapter that AccountQuerry.getAdapter returns for the given query object to
 * redraw its rows through notifyDataSetChanged.
 */
package unnamed;

import com.evtanix.android.component.AccountQuerry;

public class AccountRefreshRunnable implements Runnable {
    final AccountQuerry querry;

    public AccountRefreshRunnable(final AccountQuerry querry) {
        this.querry = querry;
    }

    @Override
    public void run() {
        AccountQuerry.getAdapter(this.querry).notifyDataSetChanged();
    }
}
