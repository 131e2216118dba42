/*
 * Band series that derives per-point multipliers and base values from its high, low, offset and
 * scale arrays. Both getters build their arrays lazily into the cache fields inherited from
 * SeriesBase and reuse them on later calls.
 */
package unnamed;

/**
 * 带状曲线
 */
public class BandSeries extends SeriesBase {
    /**
     * 系列高值
     */
    double[] highValues;

    /**
     * 系列低值
     */
    double[] lowValues;

    /**
     * 系列偏移
     */
    double[] offsetValues;

    /**
     * 系列比例
     */
    double[] scaleValues;

    @Override
    public double[] getMultipliers() {
        if (scaleValues == null || offsetValues == null)
            return null;
        else {
            // The cache is built only once, when it is still null and count is positive, so later
            // edits to the source arrays are not seen until the cache is cleared.
            if (cachedMultipliers == null && count > 0) {
                cachedMultipliers = new double[count];
                for (int i = 0; i < count; i++) {
                    // For example, a scale of 0.1 and an offset of 0.05 give a multiplier of 1.15.
                    cachedMultipliers[i] = 1d + scaleValues[i] + offsetValues[i];
                }
            }
            return cachedMultipliers;
        }
    }

    @Override
    public double[] getBaseValues() {
        if (highValues == null || lowValues == null || offsetValues == null)
            return null;
        else {
            if (cachedBaseValues == null && count > 0) {
                cachedBaseValues = new double[count];
                for (int i = 0; i < count; i++) {
                    // For example, low 10, high 12 and offset 0.5 give 10 - 12 * 0.5 = 4.
                    cachedBaseValues[i] = lowValues[i] - highValues[i] * offsetValues[i];
                }
            }
            return cachedBaseValues;
        }
    }
}
