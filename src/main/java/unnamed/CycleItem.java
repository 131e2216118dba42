/*
 * Immutable holder for one cycle type code, read through getCycleType.
 */
package unnamed;

// 分析周期（如 7003 分时，71xx K线）
public class CycleItem {

	private int cycleType;

	public CycleItem(int cycleType) {
		this.cycleType = cycleType;
	}

	public int getCycleType() {
		return cycleType;
	}
}
