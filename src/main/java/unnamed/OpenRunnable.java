/*
 * When run, it passes Boolean.FALSE for the stored view to JHLCkh.setSubmitEnabledFor; nothing
 * else happens.
 */
package unnamed;

import com.evtanix.android.component.JHLCkh;

// 未登录转去交易登录时：提交按钮不可用
public class OpenRunnable implements Runnable {
	final JHLCkh view;

	public OpenRunnable(JHLCkh view) {
		this.view = view;
	}

	public void run() {
		JHLCkh.setSubmitEnabledFor(view, Boolean.FALSE);
	}
}
