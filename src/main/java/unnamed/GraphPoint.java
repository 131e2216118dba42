/*
 * Keeps the array it was given; the reference is final, but its elements can still change.
 */
package unnamed;

// 图表上的一个数据点：各条曲线在该位置的值（无效值不画）
public class GraphPoint {

	public final double[] values;

	public GraphPoint(double[] values) {
		this.values = values;
	}
}
