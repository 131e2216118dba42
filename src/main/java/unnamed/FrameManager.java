/*
 * Abstract base; subclasses define how switching to an index works and implement ActivityTracker.
 */
package unnamed;

// 管理页面切换的页面框架
public abstract class FrameManager implements ActivityTracker {

	public abstract void switchToFrame(int index);
}
