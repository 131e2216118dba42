/*
 * Handler that turns message codes into changes on a FirstPageChangCheng page: 0 sets the loading
 * flag and shows the Bitmap in obj as the icon, 3 refreshes the badges, 4 shows a toast, 5 clears
 * the loading flag, and other codes are ignored.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.evtanix.android.component.FirstPageChangCheng;

public class ChangChengHandler extends Handler {
	final FirstPageChangCheng changCheng;

	/**
	 * The no-argument Handler constructor binds to the Looper of the thread that creates this
	 * object, so messages are handled on that thread.
	 */
	public ChangChengHandler(FirstPageChangCheng page) {
		this.changCheng = page;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		default:
			break;
		case 0:
			FirstPageChangCheng.setLoading(changCheng, true);
			// obj must be a Bitmap or null here, otherwise the cast throws ClassCastException.
			FirstPageChangCheng.getIconView(changCheng).setImageBitmap((Bitmap) msg.obj);
			break;
		case 3:
			FirstPageChangCheng.refreshBadges(changCheng);
			break;
		case 4:
			ToastUtil
					.makeText(
							changCheng.getContext(),
							changCheng.getContext().getResources()
									.getString(R.string.change_chengg_toast),
							2000, 1).show();
			break;
		case 5:
			FirstPageChangCheng.setLoading(changCheng, false);
			break;
		}
	}
}
