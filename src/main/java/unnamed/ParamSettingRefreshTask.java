/*
 * Redraws the setting's list, then scrolls it to the setting's selected position; -1 means no
 * selection, and the scroll is skipped.
 */
package unnamed;

import com.evtanix.android.component.ParamSetting;

public class ParamSettingRefreshTask implements Runnable {
	final ParamSetting setting;

	public ParamSettingRefreshTask(ParamSetting setting) {
		this.setting = setting;
	}

	public void run() {
		ParamSetting.getSettingAdapter(this.setting).notifyDataSetChanged();
		if (ParamSetting.getSelectedPosition(this.setting) != -1) {
			ParamSetting.getSettingList(this.setting).setSelection(
					ParamSetting.getSelectedPosition(this.setting));
		}
	}
}
