/*
 * The arrays are parallel, so the same index must be used in both.
 */
package unnamed;

// 下拉选项：代码和显示文字一一对应
public class OptionList {
	public String[] codes;
	public String[] labels;
}
