/*
 * When run, passes the area's current data back into its setData, reading that data at run time.
 */
package unnamed;

import com.evtanix.android.component.ChooseSaleArea;

public class SetDataRunnable implements Runnable {
    final ChooseSaleArea area;

    public SetDataRunnable(final ChooseSaleArea area) {
        this.area = area;
    }

    @Override
    public void run() {
        this.area.setData(ChooseSaleArea.getAreaData(this.area));
    }
}
