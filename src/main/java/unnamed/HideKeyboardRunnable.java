/*
 * When run, hides the soft keyboard from the window that holds the given view, reaching
 * InputMethodManager through the host's context. HIDE_NOT_ALWAYS leaves open a keyboard that was
 * shown with SHOW_FORCED.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.evtanix.android.component.CNJJjjzh;

public class HideKeyboardRunnable implements Runnable {
   final CNJJjjzh host;
   final View view;

   public HideKeyboardRunnable(CNJJjjzh host,View view) {
      this.host = host;
      this.view = view;
   }

   @Override
   public void run() {
      ((InputMethodManager)this.host.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
   }
}
