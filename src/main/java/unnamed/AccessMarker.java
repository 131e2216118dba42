package unnamed;

// 只用作 RowHolder 构造方法中不用的参数的类型
public class AccessMarker {
}
