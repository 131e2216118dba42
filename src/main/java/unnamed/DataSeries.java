/*
 * Holds one series of values with optional indexes, state flags and a tag object. It scans a range
 * of values for the maximum or minimum while skipping invalid entries. skipCount reduces the
 * reported count, and the range scans use it when their end equals that count.
 */
package unnamed;

/**
 * 数据序列
 */
public class DataSeries {
	/**
	 * 序列值
	 */
	double[] values;
	/**
	 * 索引
	 */
	int[] indexes;
	/**
	 * 准备就绪
	 */
	boolean ready;
	/**
	 * 是否脏值
	 */
	boolean dirty = false;
	/**
	 * 是否标记
	 */
	boolean flagged;
	/**
	 * 跳过数目
	 */
	int skipCount;
	/**
	 * 数据源
	 */
	Object tag;
	/**
	 * 数据序列id
	 */
	private int seriesId;

	/**
	 * 构造函数
	 *
	 * @param seriesId
	 */
	public DataSeries(int seriesId) {
		this.seriesId = seriesId;
	}

	/**
	 * 获取序列极大值
	 *
	 * @param startIndex
	 * @param endIndex
	 * @return
	 */
	public double maxValue(int startIndex, int endIndex) {
		// Starts from -Integer.MAX_VALUE. That value is returned when values is null, the range is
		// empty, or every value in it is invalid.
		double maxValue = -Integer.MAX_VALUE;
		if (values != null) {
			// Only the end is clamped; a negative startIndex throws
			// ArrayIndexOutOfBoundsException.
			endIndex = Math.min(endIndex, values.length);
			// An end equal to the reduced count is widened to the full array. For example, with
			// length 10 and skipCount 2, the count is 8 and an end of 8 becomes 10.
			if (skipCount > 0 && endIndex == getCount())
				endIndex = values.length;
			for (int i = startIndex; i < endIndex; i++) {
				double value = values[i];
				if (!AxisConfig.isInvalidValue(value))
					maxValue = Math.max(maxValue, value);
			}
		}
		return maxValue;
	}

	/**
	 * 获取序列极小值
	 *
	 * @param startIndex
	 * @param endIndex
	 * @return
	 */
	public double minValue(int startIndex, int endIndex) {
		// Starts from Integer.MAX_VALUE, which is returned when nothing valid is scanned. The end
		// adjustment below works as it does in maxValue.
		double minValue = Integer.MAX_VALUE;
		if (values != null) {
			endIndex = Math.min(endIndex, values.length);
			if (skipCount > 0 && endIndex == getCount())
				endIndex = values.length;
			for (int i = startIndex; i < endIndex; i++) {
				double value = values[i];
				if (!AxisConfig.isInvalidValue(value))
					minValue = Math.min(minValue, value);
			}
		}
		return minValue;
	}

	public double[] getValues() {
		return values;
	}

	public Object getTag() {
		return tag;
	}

	public int[] getIndexes() {
		return indexes;
	}

	public boolean isReady() {
		return ready;
	}

	public boolean isDirty() {
		return dirty;
	}

	public int getCount() {
		// A null array counts as 0. Otherwise the skipped entries are left out of the count.
		return values == null ? 0 : values.length - skipCount;
	}
}
