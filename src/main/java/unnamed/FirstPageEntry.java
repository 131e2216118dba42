package unnamed;

import com.evtanix.android.component.FirstPage;

public class FirstPageEntry
{
  
  /** The state. */
  public int state;
  
  /** The id. */
  public int id;
  
  /** The image url. */
  public String imageUrl;
  
  /** The url. */
  public String url;

  final FirstPage page;

  public FirstPageEntry(FirstPage page) {
      this.page = page;}
}
