package unnamed;

// 权限开通页内部类构造用的标记类型，总是传 null
public class PermissionOpenAccessor {
}
