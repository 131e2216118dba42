/*
 * The position is public and can be overwritten; the -1 initializer is always replaced by the
 * constructor argument.
 */
package unnamed;

// 待恢复的列表位置，-1 表示没有
public class PendingSelection {

	public int position = -1;

	public PendingSelection(int position) {
		this.position = position;
	}
}
