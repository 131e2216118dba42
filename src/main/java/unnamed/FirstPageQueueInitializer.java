package unnamed;

import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.evtanix.android.component.ADWebView;
import com.evtanix.android.component.FirstPageQueue;

public class FirstPageQueueInitializer implements Runnable
{
  final FirstPageQueue queue;

  public FirstPageQueueInitializer(FirstPageQueue firstPageQueue)
  {
    queue = firstPageQueue;
  }

  /**
   * The web view is created and stored before it is added. It is inflated without a parent, so the
   * MATCH_PARENT params come from addView. The workspace is initialised only after the
   * web view is in it.
   */
  public void run()
  {
    LayoutInflater inflater = LayoutInflater.from(queue.getContext());
    FirstPageQueue.setWebView(queue, (ADWebView)inflater.inflate(R.layout.page_first_web, null));
    FirstPageQueue.getWorkspace(queue).addView(FirstPageQueue.getWebView(queue), new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
    FirstPageQueue.getWorkspace(queue).initWorkspace(FirstPageQueue.getPages(queue));
  }
}
