/*
 * Holds the current session's flags and numbers, which other classes read and write through
 * accessors, with no validation or synchronization. Several fields have only a setter or only a
 * getter here, and the private fields that nothing here assigns keep their default false or 0.
 */
package unnamed;

import java.util.HashMap;

// 当前会话：交易登录、与第三方券商应用的调用状态、连接状态
public class CallSession {

	/**
	 * A raw HashMap, so readers have to cast both keys and values.
	 */
	private HashMap params;

	private boolean loggedIn;

	private boolean marginLoggedIn;

	private boolean marginAccount;

	private boolean marginPending;

	private boolean active;

	private boolean verified;

	private boolean synced;

	private boolean subscribed;

	private boolean needRelogin;

	private boolean callStarted;

	private boolean suspended;

	private boolean callRunning;

	private boolean foreground;

	private boolean terminating;

	private boolean terminated;

	private int waitSeconds;

	private int sessionId;

	public HashMap getParams() {
		return params;
	}

	/**
	 * Replaces the map reference without copying it, so later changes the caller makes to the map
	 * show through.
	 */
	public void setCallInfo(HashMap params) {
		this.params = params;
	}

	public boolean isLoggedIn() {
		return loggedIn;
	}

	public void setLoggedIn(boolean loggedIn) {
		this.loggedIn = loggedIn;
	}

	// 交易已连接（已登录）
	public boolean isConnected() {
		// Reads the same flag as isLoggedIn, so the two can never differ.
		return loggedIn;
	}

	public boolean isMarginLoggedIn() {
		return marginLoggedIn;
	}

	public boolean hasMarginAccount() {
		return marginAccount;
	}

	public void setMarginPending(boolean marginPending) {
		this.marginPending = marginPending;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}

	public void setVerified(boolean verified) {
		this.verified = verified;
	}

	public void setSynced(boolean synced) {
		this.synced = synced;
	}

	public void setSubscribed(boolean subscribed) {
		this.subscribed = subscribed;
	}

	public void setNeedRelogin(boolean needRelogin) {
		this.needRelogin = needRelogin;
	}

	/**
	 * Nothing in this class assigns it, so it stays 0.
	 */
	public int getWaitSeconds() {
		return waitSeconds;
	}

	public void setCallStarted(boolean callStarted) {
		this.callStarted = callStarted;
	}

	public void setSuspended(boolean suspended) {
		this.suspended = suspended;
	}

	public boolean isCallRunning() {
		return callRunning;
	}

	public void setCallRunning(boolean callRunning) {
		this.callRunning = callRunning;
	}

	public boolean isForeground() {
		return foreground;
	}

	public boolean isTerminating() {
		return terminating;
	}

	public boolean isTerminated() {
		return terminated;
	}

	/**
	 * Likewise stays 0, because nothing here assigns it.
	 */
	public int getSessionId() {
		return sessionId;
	}
}
