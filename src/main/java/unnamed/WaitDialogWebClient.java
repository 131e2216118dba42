/*
 * Links a wait dialog on the app's current page to a WebView's page loads. Starting a load shows
 * the dialog, and finishing the load or cancelling the dialog dismisses it. Each callback does
 * nothing when there is no current page.
 */
package unnamed;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WaitDialogWebClient extends WebViewClient implements
		DialogInterface.OnCancelListener {

	private WaitDialogWebClient() {
	}

	public WaitDialogWebClient(WebDialogHost host) {
		this();
	}

	public void onCancel(DialogInterface dialog) {
		CurrentPage currentPage = AppUtil.getCurrentPage();
		if (currentPage != null) {
			currentPage.dismissWaitDialog();
		}

	}

	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		CurrentPage currentPage = AppUtil.getCurrentPage();
		if (currentPage != null) {
			currentPage.dismissWaitDialog();
		}
	}

	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		CurrentPage currentPage = AppUtil.getCurrentPage();
		if (currentPage != null) {
			// Passes itself, as an OnCancelListener, so that cancelling the dialog can reach
			// onCancel and dismiss it through the current page.
			currentPage.showWaitDialog(this, currentPage.getActivity().getString(2131296574),
					currentPage.getActivity().getString(2131296575));
		}

	}

	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		return super.shouldOverrideUrlLoading(view, url);
	}
}
