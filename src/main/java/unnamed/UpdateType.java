package unnamed;

/**
 * 更新类型
 */
public enum UpdateType {
	/**
	 * 无需更新
	 */
	NO_UPDATE,
	/**
	 * 需要更新界面
	 */
	UI_UPDATE,
	/**
	 * 需要进行技术重算
	 */
	TECH_FILTER,
	/**
	 * 需要进行技术重新预处理
	 */
	TECH_PRETREAT,
	/**
	 * 第一次更新
	 */
	FIRST_UPDATE
}
