package unnamed;

// 页面框架（AppUtil.getActivityTracker 返回），可切换页面时为 FrameManager
public interface ActivityTracker {
}
