/*
 * When run, puts the list's current notice text into its notice view, reading the text at run time
 * rather than at construction.
 */
package unnamed;

import com.evtanix.android.component.CompanyNoticeList;

public class SetNoticeTextRunnable implements Runnable {
    final CompanyNoticeList list;

    public SetNoticeTextRunnable(final CompanyNoticeList list) {
        this.list = list;
    }

    @Override
    public void run() {
        CompanyNoticeList.getNoticeView(this.list).setText(CompanyNoticeList.getNoticeText(this.list));
    }
}
