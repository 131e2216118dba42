package unnamed;

// 对话框提示项，没有内容
public class ExtraOptions {
}
