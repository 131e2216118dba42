/*
 * One push message filled in by the parser, which calls setField once per field it reads; fields
 * that never arrive stay 0 or null.
 */
package unnamed;

import java.nio.charset.StandardCharsets;

/**
 * 一条推送消息。字段：16 推送号，18 类型（0 个股，1 资讯，3 交易提醒），
 * 19 子类型（0 文本，1 "sign\0seq"，2 JSON），20 重要度（<10 为低），21 股票代码，22 内容；
 * 数值字段为十进制文本，内容为 UTF-8
 */
public class PushMessageItem {
	private long pushId;
	private int type;
	private int subType;
	private int importance;
	private String stockCode;
	private String content;

	/**
	 * Numeric fields go through parseLong or parseInt, so text "5" gives 5 but a non-digit value
	 * throws NumberFormatException; unknown ids are ignored, and a repeated id overwrites the
	 * earlier value.
	 */
	void setField(int id, byte[] value) {
		String text = new String(value, StandardCharsets.UTF_8);
		switch (id) {
		case 16:
			pushId = Long.parseLong(text);
			break;
		case 18:
			type = Integer.parseInt(text);
			break;
		case 19:
			subType = Integer.parseInt(text);
			break;
		case 20:
			importance = Integer.parseInt(text);
			break;
		case 21:
			stockCode = text;
			break;
		case 22:
			content = text;
			break;
		default:
			break;
		}
	}

	public long getPushId() {
		return pushId;
	}

	public int getType() {
		return type;
	}

	public int getSubType() {
		return subType;
	}

	public int getImportance() {
		return importance;
	}

	public String getStockCode() {
		return stockCode;
	}

	public String getContent() {
		return content;
	}
}
