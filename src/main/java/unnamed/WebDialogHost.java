package unnamed;

// 使用 WaitDialogWebClient 的网页所在页面
public interface WebDialogHost {
}
