/*
 * Holds the display settings of one curve control: offset, display count, grid, mode flags and
 * indicator and period configurations. setMode turns a mode word into the period and indicator
 * flags, the adjust flag and the display count. The other members are plain accessors.
 */
package unnamed;

import com.evtanix.android.component.CurveCtrl;

/**
 * 曲线配置信息
 */
public class CurveSettings {
    /**
     * 曲线控件
     */
    final CurveCtrl curveCtrl;
    /**
     * 偏移
     */
    private int offset;
    /**
     * 显示数据量
     */
    private int displayCount;
    /**
     * 是否需要调整
     */
    private boolean adjustFlag;
    /**
     * 是否显示网格
     */
    private boolean showGrid;
    /**
     * 是否为指标
     */
    private boolean hasIndicatorFlag;
    /**
     * 是否为周期
     */
    private boolean hasPeriodFlag;
    /**
     * 指标配置
     */
    private IndicatorConfig indicatorConfig;
    /**
     * 周期配置
     */
    private CurveLayoutConfig periodConfig;
    /**
     * 模式
     */
    private int mode;

    /**
     * 构造函数
     *
     * @param curveCtrl
     */
    public CurveSettings(CurveCtrl curveCtrl) {
        this.curveCtrl = curveCtrl;
    }

    /**
     * Static accessor that returns the same field as getIndicatorConfig.
     */
    public static IndicatorConfig indicatorConfigOf(CurveSettings settings) {
        return settings.indicatorConfig;
    }

    /**
     * 根据模式位（0xf00）设置各标志
     *
     * @param mode
     */
    public void setMode(int mode) {
        // Only the 0xf00 bits are kept. For example, 0x312 becomes 0x300 (768), which sets
        // displayCount 2, hasPeriodFlag true and adjustFlag true.
        this.mode = mode & 0xf00;
        switch (this.mode) {
            // Modes 256 and 768 differ only in adjustFlag. The same holds for 512 and 1024.
            case 256:
            case 768:
                this.displayCount = 2;
                this.hasPeriodFlag = true;
                // The flags are only ever set to true here, so hasPeriodFlag and hasIndicatorFlag
                // stay true through later setMode calls.
                this.adjustFlag = this.mode == 768;
                break;
            case 512:
            case 1024:
                this.displayCount = 0;
                this.hasIndicatorFlag = true;
                this.adjustFlag = this.mode == 1024;
              break;
            // Any other mode bits, such as 0 or 0x500, leave displayCount and every flag
            // unchanged.
            default:
              break;
        }
    }

    public void setIndicatorConfig(IndicatorConfig indicatorConfig) {
        // instanceof is false for null, so passing null keeps the existing configuration.
        if (indicatorConfig instanceof IndicatorConfig)
            this.indicatorConfig = indicatorConfig;
    }

    public void setPeriodConfig(CurveLayoutConfig periodConfig) {
        this.periodConfig = periodConfig;
    }

    public void setShowGrid(boolean showGrid) {
        this.showGrid = showGrid;
    }

    public boolean hasIndicatorFlag() {
        return hasIndicatorFlag;
    }

    public void setDisplayCount(int displayCount) {
        this.displayCount = displayCount;
    }

    public boolean hasPeriodFlag() {
        return hasPeriodFlag;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public boolean isAdjustFlag() {
        return adjustFlag;
    }

    public IndicatorConfig getIndicatorConfig() {
        return indicatorConfig;
    }

    public int getDisplayCount() {
        return displayCount;
    }

    public CurveLayoutConfig getPeriodConfig() {
        return periodConfig;
    }

    public int getOffset() {
        return offset;
    }

    public boolean isShowGrid() {
        return showGrid;
    }
}
