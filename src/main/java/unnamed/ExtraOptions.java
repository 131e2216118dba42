package unnamed;

import com.evtanix.android.component.JHLCkh;

// 对话框提示项，没有内容
public class ExtraOptions {

	public ExtraOptions(JHLCkh view, Object unused) {
	}
}
