/*
 * Maps values linearly onto a vertical pixel span using the min and max of the range, and flags
 * sentinel values that must not be plotted.
 */
package unnamed;

// 坐标轴配置：纵轴值域；按值域把值换成纵坐标
public class AxisConfig {

	private ValueRange range;

	public AxisConfig(ValueRange range) {
		this.range = range;
	}

	// 无效值：NaN 或 ±Integer.MAX_VALUE（“无值”）
	public static boolean isInvalidValue(double value) {
		return Double.isNaN(value) || Math.abs(value) >= Integer.MAX_VALUE;
	}

	public ValueRange getRange() {
		return range;
	}

	// 值在 [top, top + height] 内的纵坐标，最大值在上；值域为一点时居中
	public float toY(double value, int top, int height) {
		double span = range.getMaxValue() - range.getMinValue();
		if (span == 0)
			return top + height / 2f;
		// Example: with a range of 10 to 20, top 0 and height 100, the value 15 gives 50 and 20
		// gives 0; values outside the range land outside the span.
		return top + (float) ((range.getMaxValue() - value) / span * height);
	}
}
