package unnamed;

// 首页等界面收推送更新：即 PushService 的监听者
public interface PushStatusListener extends PushListener {
}
