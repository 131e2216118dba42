/*
 * Maps the two loan type names to the codes "0" and "1".
 */
package unnamed;

import java.util.HashMap;

/**
 * 贷款方式对象
 *
 */
public final class LoanTypeMap extends HashMap {
	/**
	 * 构造函数，初始化所有的贷款类型：小微贷、新股贷
	 * */
	public LoanTypeMap() {
		put("小微贷", "0");
		put("新股贷", "1");
	}
}
