/*
 * Preferences are saved before sending, and only when JHLCkh.isFormValid passes. On an invalid
 * form nothing happens, and this listener does not dismiss the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.evtanix.android.component.JHLCkh;

// 理财开户对话框的确定：机构信息填全后保存并提交
public class PersonalConfirmListener implements DialogInterface.OnClickListener {
	final JHLCkh view;

	public PersonalConfirmListener(JHLCkh view) {
		this.view = view;
	}

	public void onClick(DialogInterface dialog, int which) {
		if (JHLCkh.isFormValid(view)) {
			JHLCkh.savePreferencesFor(view);
			JHLCkh.sendSubmitFor(view);
		}
	}
}
