/*
 * Price-ratio series that uses its base values directly and builds multipliers of 1 plus each
 * ratio, cached after the first build.
 */
package unnamed;

/**
 * 价比数据序列
 */
public class PriceRatioSeries extends SeriesBase {
    /**
     * 基础数据序列
     */
    double[] baseValues;

    /**
     * 比率数据序列
     */
    double[] ratioValues;

    @Override
    public double[] getMultipliers() {
        // The cache is built once, when it is null and count is positive. For example, a ratio of
        // 0.2 gives a multiplier of 1.2.
        if (cachedMultipliers == null && count > 0) {
            cachedMultipliers = new double[count];
            for (int i = 0; i < count; i++) {
                cachedMultipliers[i] = 1d + ratioValues[i];
            }
        }
        return cachedMultipliers;
    }

    @Override
    public double[] getBaseValues() {
        return baseValues;
    }
}
