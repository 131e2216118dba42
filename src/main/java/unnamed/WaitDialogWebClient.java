package unnamed;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the current page's wait dialog while a page loads. It dismisses the dialog when loading
 * finishes or the dialog is cancelled.
 */
public class WaitDialogWebClient extends WebViewClient implements
		DialogInterface.OnCancelListener {

	private WaitDialogWebClient() {
	}

	/**
	 * host is not stored.
	 */
	public WaitDialogWebClient(WebDialogHost host) {
		this();
	}

	public void onCancel(DialogInterface arg0) {
		CurrentPage currentPage = AppUtil.getCurrentPage();
		if (currentPage != null) {
			currentPage.dismissWaitDialog();
		}

	}

	public void onPageFinished(WebView arg0, String arg1) {
		super.onPageFinished(arg0, arg1);
		CurrentPage currentPage = AppUtil.getCurrentPage();
		if (currentPage != null) {
			currentPage.dismissWaitDialog();
		}
	}

	public void onPageStarted(WebView arg0, String arg1, Bitmap arg2) {
		super.onPageStarted(arg0, arg1, arg2);
		CurrentPage currentPage = AppUtil.getCurrentPage();
		if (currentPage != null) {
			// Passes itself as the cancel listener, so cancelling the dialog reaches onCancel.
			currentPage.showWaitDialog(this, currentPage.getActivity().getString(2131296574),
					currentPage.getActivity().getString(2131296575));
		}

	}

	public boolean shouldOverrideUrlLoading(WebView arg0, String arg1) {
		return super.shouldOverrideUrlLoading(arg0, arg1);
	}
}
