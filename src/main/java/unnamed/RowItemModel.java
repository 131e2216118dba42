package unnamed;

// RowHolder.model 的类型（行的数据对象，不带成员）
public class RowItemModel {
}
