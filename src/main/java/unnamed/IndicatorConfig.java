package unnamed;

// 技术指标配置
public class IndicatorConfig {
}
