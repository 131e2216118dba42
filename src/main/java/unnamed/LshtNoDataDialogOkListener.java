/*
 * Attached by LshtNoDataDialogRunnable. Which button fired is ignored, and the dialog passed in is
 * always closed.
 */
package unnamed;

import android.content.DialogInterface;

// 无数据提示窗口的确定按钮：关闭窗口
class LshtNoDataDialogOkListener implements DialogInterface.OnClickListener {

	LshtNoDataDialogOkListener(LshtNoDataDialogRunnable _parent) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
