/*
 * Exposes the process's Application object through a static singleton and holds flags that every
 * screen shares: the verified flag, a push state and a pending selection, all read and written
 * through plain accessors.
 */
package com.evtanix.plat.android;

import android.app.Application;

import unnamed.PendingSelection;

// 应用对象：进程内共用的标志
public class HexinApplication extends Application {

	private static HexinApplication instance;

	// 由券商应用校验通过后启动
	private boolean verified = false;

	private int pushState;

	private PendingSelection pendingSelection;

	public static HexinApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned in onCreate, which runs before any activity or service of the process, so
		// getInstance returns null only before then.
		instance = this;
	}

	public boolean isVerified() {
		return verified;
	}

	public void setVerified(boolean verified) {
		this.verified = verified;
	}

	public void setPushState(int pushState) {
		this.pushState = pushState;
	}

	public PendingSelection getPendingSelection() {
		return pendingSelection;
	}

	public void setPendingSelection(PendingSelection pendingSelection) {
		this.pendingSelection = pendingSelection;
	}
}
