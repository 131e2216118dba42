package unnamed;

// 自定义控件的属性表（res/values/attrs_firstpage.xml）
public class AttrIds {

	// 0: viewType（1 勾选列表，2 只读列表）
	public static final int[] JHLCkh = R.styleable.JHLCkh;
}
