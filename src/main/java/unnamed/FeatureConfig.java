/*
 * Reads the switch from the config store on every call, so a changed setting applies at once; with
 * no store, encryption is off.
 */
package unnamed;

// 功能开关：配置 des_encrypt=10000 时各帧发送前用会话密钥加密（默认不加密）
public class FeatureConfig {

	private static final FeatureConfig instance = new FeatureConfig();

	public static FeatureConfig getInstance() {
		return instance;
	}

	public boolean isEncryptEnabled(int frameId) {
		ConfigStore store = AppUtil.getConfigStore();
		return store != null && store.getInt("des_encrypt", 0) == 10000;
	}
}
