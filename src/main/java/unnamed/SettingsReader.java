/*
 * Loads settings.properties once when constructed; getValue then reads from memory.
 */
package unnamed;

import java.io.IOException;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

// 运行参数：settings.properties（应用文件优先，其次 assets），如 100 一级分隔符、102 二级分隔符
public class SettingsReader {

	private Properties values = new Properties();

	public SettingsReader() {
		byte[] data = AppUtil.readFile("settings.properties");
		// A missing file or a load error leaves no values.
		if (data != null) {
			try {
				// Decoding as UTF-8 before load lets values hold non-ASCII text, which loading
				// from a byte stream would read as ISO-8859-1.
				values.load(new StringReader(new String(data, StandardCharsets.UTF_8)));
			} catch (IOException e) {
				AppLog.warn("SettingsReader", "settings.properties: " + e.getMessage());
			}
		}
	}

	// 没有该键时返回 null
	public String getValue(String key) {
		return values.getProperty(key);
	}
}
