/*
 * Callback interface whose single onTouch method takes a MotionEvent.
 */
package unnamed;

import android.view.MotionEvent;

public interface TouchListener {
   void onTouch(MotionEvent event);
}
