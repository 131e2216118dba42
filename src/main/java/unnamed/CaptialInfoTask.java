/*
 * Wraps a MyTradeCaptial.showInfo call as a Runnable so it can be handed to anything that runs
 * Runnables, with the target and the text captured when the task is built.
 */
package unnamed;

import com.evtanix.android.component.MyTradeCaptial;

/**
 * Shows one title and message pair through MyTradeCaptial.showInfo.
 */
public class CaptialInfoTask implements Runnable {

    final MyTradeCaptial tradeCaptial;
    /**
     * The title and message are fixed at construction, so a later run shows the same text.
     */
    final String title;
    final String message;

    public CaptialInfoTask(final MyTradeCaptial tradeCaptial, final String title, final String message) {
        this.tradeCaptial = tradeCaptial;
        this.title = title;
        this.message = message;
    }

    @Override
    public void run() {
        // Each run passes the same three stored values, so running the task twice shows the info
        // twice.
        MyTradeCaptial.showInfo(tradeCaptial, title, message);
    }
}
