/*
 * Contract for a columned view that reports its column counts and width, its scroll amounts and
 * its scrollable view.
 */
package unnamed;

import android.view.View;

public interface ScrollableColumns {
   int availableToScroll();

   int getColumnCount();

   int getColumnWidth();

   int getFixCount();

   int getScrollColumnCount();

   View getScrollableView();

   int totalToScroll();
}
