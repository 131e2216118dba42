/*
 * Adapter for the FirstPage icon grid. The number of cells is the length of the page's icon bitmap
 * array, and each cell shows the bitmap and the name at its position. The icon's top padding
 * depends on the cell's position in the page's icon id list and on the push setting.
 */
package unnamed;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evtanix.android.component.FirstPage;

public class FirstPageImageAdapter extends BaseAdapter
{
  public FirstPageImageAdapter(FirstPage firstPage)
  {
    page = firstPage;
  }

  /**
   * 10 dp on a density-2.0 screen gives 20 px.
   */
  private int dpToPx(float dp)
  {
    return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, page.getContext().getResources().getDisplayMetrics());
  }

  public int getCount()
  {
    // A null bitmap array gives zero cells, so the grid asks for no views while no icons are
    // loaded.
    return FirstPage.getIconBitmaps(page) != null ? FirstPage.getIconBitmaps(page).length : 0;
  }

  public Object getItem(int position)
  {
    // Items are not returned as objects; callers work from the position, which getItemId also
    // returns.
    return null;
  }

  public long getItemId(int position)
  {
    return position;
  }

  public View getView(int position, View convertView, ViewGroup parent)
  {
    View view;
    if (convertView == null) {
      // Passing parent with attachToRoot false applies the grid's layout params while leaving the
      // grid to attach the view itself.
      view = LayoutInflater.from(page.getContext()).inflate(R.layout.first_page_grid_item, parent, false);
    } 
    else
    {
      view = convertView;
    }
    ImageView iconView = (ImageView)view.findViewById(R.id.iv);
    // Only the message-centre icon gets a 4 dp top padding, and only while push is enabled. Every
    // other cell gets 10 dp, which also overwrites padding left on a reused view.
    if (position == FirstPage.getIconIds(page).indexOf(2130837987)) {
      if (FirstPage.isPushEnabled(page))
        iconView.setPadding(iconView.getPaddingLeft(), dpToPx(4.0F), iconView.getPaddingRight(), iconView.getPaddingBottom());
      else
        iconView.setPadding(iconView.getPaddingLeft(), dpToPx(10.0F), iconView.getPaddingRight(), iconView.getPaddingBottom());
    }
    else {
      iconView.setPadding(iconView.getPaddingLeft(), dpToPx(10.0F), iconView.getPaddingRight(), iconView.getPaddingBottom());
    }TextView nameView = (TextView)view.findViewById(R.id.tv);
    // Both the bitmap array and the names list must reach this position; if either is shorter, the
    // cell keeps whatever text and image it already had, such as a reused view's old content.
    if ((FirstPage.getIconBitmaps(page).length > position) && (FirstPage.getNames(page).size() > position))
    {
      nameView.setText((CharSequence)FirstPage.getNames(page).get(position));
      iconView.setImageBitmap(FirstPage.getIconBitmaps(page)[position]);
    }
    return view;
  }

  /**
   * Page whose context, icon ids, bitmaps, names and push setting are read on each call.
   */
  final FirstPage page;
}
