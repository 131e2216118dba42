package unnamed;

import com.evtanix.android.component.FirstPage;

public class FirstPageEntry
{
  
  /** The type. */
  public int type;
  
  /** The count. */
  public int count;
  
  /** The title. */
  public String title;
  
  /** The url. */
  public String url;

  final FirstPage page;

  /**
   * The public constructor's listener argument is not used; only the page is kept.
   */
  private FirstPageEntry(FirstPage paramFirstPage) {
      this.page = paramFirstPage;}

  public FirstPageEntry(FirstPage paramFirstPage, FirstPageTabListener paramListener) {
      this(paramFirstPage);}
}
