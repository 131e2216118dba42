package unnamed;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.evtanix.android.component.CNJJjjzh;

/**
 * Hides the soft keyboard of the given view's window when run; the host only supplies the context.
 */
public class HideKeyboardRunnable implements Runnable {
   final CNJJjjzh host;
   final View view;

   public HideKeyboardRunnable(CNJJjjzh host,View view) {
      this.host = host;
      this.view = view;
   }

   /**
    * Flag 2 is InputMethodManager.HIDE_NOT_ALWAYS.
    */
   @Override
   public void run() {
      ((InputMethodManager)this.host.getContext().getSystemService("input_method")).hideSoftInputFromWindow(this.view.getWindowToken(), 2);
   }
}
