package unnamed;

import com.evtanix.android.component.AccountQuerry;

/**
 * 账号查询对象
 */
public class AccountQueryItem {

    /**
     * 账号查询组件
     */
    final AccountQuerry querry;

    String name;
    String code;
    boolean enabled;
    int level;

    /**
     * 构造函数
     *
     * @param querry
     * @param name
     * @param code
     * @param enabled
     * @param level
     */
    public AccountQueryItem(AccountQuerry querry, String name, String code,
                            boolean enabled, int level) {
        // Plain holder of the name, code, enabled state and level; fields stay package-visible.
        this.querry = querry;
        this.name = name;
        this.code = code;
        this.enabled = enabled;
        this.level = level;
    }

}
