/*
 * Callback for code that must react after axis positions have been recalculated.
 */
package unnamed;

public interface AxisRecalListener {
	/**
	 * 完成坐标重计算
	 */
	public void onFinishRecalAxisPos();
}
