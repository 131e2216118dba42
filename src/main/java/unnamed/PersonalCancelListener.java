/*
 * Closes the dialog whichever button fired; nothing is saved or sent.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.component.JHLCkh;

// 理财开户对话框的取消：不提交
public class PersonalCancelListener implements DialogInterface.OnClickListener {
	final JHLCkh view;

	public PersonalCancelListener(JHLCkh view) {
		this.view = view;
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
