/*
 * Handler that maps message codes to FirstPage actions: 0 triggers a fetch, 1 shows the Bitmap in
 * obj as the ad image, and 2 hides the ad when arg1 is 0 and shows it for any other arg1. Other
 * codes are ignored.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.evtanix.android.component.FirstPage;

public class FirstPageHandler extends Handler {
	final FirstPage page;

	public FirstPageHandler(FirstPage page) {
		this.page = page;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		default:
			break;
		case 0:
			FirstPage.triggerFetch(page);
			break;
		case 1:
			FirstPage.getAdImage(page).setImageBitmap((Bitmap) msg.obj);
			break;
		case 2:
			switch (msg.arg1) {
			default:
				FirstPage.setAdVisibility(page, true);
				break;
			case 0:
				FirstPage.setAdVisibility(page, false);
				break;
			}

		}
	}
}
