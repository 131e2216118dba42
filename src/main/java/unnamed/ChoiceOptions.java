/*
 * Parallel arrays: the label at index i goes with the code at the same index.
 */
package unnamed;

// 性别选项：与对话框中的 {"男","女"} 一一对应，代码即服务器在 3109 中给出的值
public class ChoiceOptions {
	public String[] labels = { "男", "女" };
	public String[] codes = { "0", "1" };
}
