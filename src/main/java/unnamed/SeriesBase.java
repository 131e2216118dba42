/*
 * Computes base value times multiplier at each point. The static fill methods write a series'
 * package-private inputs, and reset sets the point count and drops the cached arrays.
 */
package unnamed;

// 基值 × 乘数 曲线（带状、价比）的共同父类；序列的数据字段只在本包可见，由这里的 fill 填入
public abstract class SeriesBase {

	/**
	 * 点数，不超过各输入的长度
	 */
	int count;

	double[] cachedMultipliers;

	double[] cachedBaseValues;

	public abstract double[] getMultipliers();

	public abstract double[] getBaseValues();

	// 逐点 基值 × 乘数；缺一则为 null
	public double[] getLine() {
		// If either getter returns null the line is null; longer arrays are read only up to count.
		double[] base = getBaseValues();
		double[] multipliers = getMultipliers();
		if (base == null || multipliers == null)
			return null;
		double[] line = new double[count];
		for (int i = 0; i < count; i++)
			line[i] = base[i] * multipliers[i];
		return line;
	}

	// 末尾的无效值计入 skipCount（如分时尚未成交的时段）
	public static void fill(DataSeries series, double[] values) {
		int skip = 0;
		// Counting runs from the end and stops at the first valid value: two invalid trailing
		// values give a skip of 2.
		while (values != null && skip < values.length && AxisConfig.isInvalidValue(values[values.length - 1 - skip]))
			skip++;
		series.values = values;
		series.skipCount = skip;
		series.ready = values != null;
	}

	public static void fill(BandSeries series, double[] high, double[] low, double[] offset, double[] scale) {
		series.highValues = high;
		series.lowValues = low;
		series.offsetValues = offset;
		series.scaleValues = scale;
		series.reset(high, low, offset, scale);
	}

	public static void fill(PriceRatioSeries series, double[] base, double[] ratio) {
		series.baseValues = base;
		series.ratioValues = ratio;
		series.reset(base, ratio);
	}

	// 输入改变：点数取已有输入的最短长度，缓存作废
	void reset(double[]... inputs) {
		// Nulls are skipped: lengths 5, 4 and null give a count of 4; if all are null, n stays -1,
		// so the count is 0.
		int n = -1;
		for (double[] input : inputs)
			if (input != null && (n < 0 || input.length < n))
				n = input.length;
		count = Math.max(n, 0);
		cachedMultipliers = null;
		cachedBaseValues = null;
	}
}
