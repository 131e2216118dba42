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
  public FirstPageImageAdapter(FirstPage paramFirstPage)
  {
    page = paramFirstPage;
  }

  /**
   * 10 dp on a density-2.0 screen gives 20 px.
   */
  private int dpToPx(float paramFloat)
  {
    return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, paramFloat, page.getContext().getResources().getDisplayMetrics());
  }

  public int getCount()
  {
    // With no icon bitmaps loaded, the grid shows no cells.
    return FirstPage.getIconBitmaps(page) != null ? FirstPage.getIconBitmaps(page).length : 0;
  }

  public Object getItem(int paramInt)
  {
    return null;
  }

  public long getItemId(int paramInt)
  {
    return paramInt;
  }

  public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    View localView;
    if (paramView == null) {
      localView = LayoutInflater.from(page.getContext()).inflate(R.layout.first_page_grid_item, paramViewGroup, false);
    } 
    else
    {
      localView = paramView;
    }
    ImageView localImageView = (ImageView)localView.findViewById(R.id.iv);
    // Only the message-centre icon gets a 4 dp top padding, and only while push is enabled. Every
    // other cell gets 10 dp, which also overwrites padding left on a reused view.
    if (paramInt == FirstPage.getIconIds(page).indexOf(2130837987)) {
      if (FirstPage.isPushEnabled(page))
        localImageView.setPadding(localImageView.getPaddingLeft(), dpToPx(4.0F), localImageView.getPaddingRight(), localImageView.getPaddingBottom());
      else
        localImageView.setPadding(localImageView.getPaddingLeft(), dpToPx(10.0F), localImageView.getPaddingRight(), localImageView.getPaddingBottom());
    }
    else {
      localImageView.setPadding(localImageView.getPaddingLeft(), dpToPx(10.0F), localImageView.getPaddingRight(), localImageView.getPaddingBottom());
    }TextView localTextView = (TextView)localView.findViewById(R.id.tv);
    // Text and image are set only when both the bitmaps and the names cover this position.
    // Otherwise the view keeps whatever it already shows.
    if ((FirstPage.getIconBitmaps(page).length > paramInt) && (FirstPage.getNames(page).size() > paramInt))
    {
      localTextView.setText((CharSequence)FirstPage.getNames(page).get(paramInt));
      localImageView.setImageBitmap(FirstPage.getIconBitmaps(page)[paramInt]);
    }
    return localView;
  }

  final FirstPage page;
}
