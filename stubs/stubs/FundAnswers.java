// Stands in for the trading server's fund pages, on fund_products.tsv (type 0 exchange fund, 1 money
// fund; shares held): subscription list 20602 / submit 20603, redemption list 20604 (funds held) /
// submit 20605, conversion table 20606 / submit 20607, money-fund query 2679/20404 / redemption 20405;
// and for the partner pages: home entry 20235 (changcheng.tsv by account, ctrl 6) with its icon over
// HTTP (GET /changcheng/<icon>, a PNG in the row's colour), personal centre 20236 (accounts.tsv and
// funds.tsv by account) and personal info 3019/20237 (personal_info.tsv; the request carries no fields).
package stubs;

import com.sun.net.httpserver.HttpHandler;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public class FundAnswers {

	static final int MESSAGE = 36805;

	public static void register() {
		StubServer.answer(20602, r -> list(false, "buy_rate"));
		StubServer.answer(20604, r -> list(true, "sell_rate"));
		StubServer.answer(20603, r -> trade(fund("name", r.ctrl(36801), "0"), r.ctrl(36802), 1, "申购"));
		StubServer.answer(20605, r -> trade(fund("name", r.ctrl(36801), "0"), r.ctrl(36802), -1, "赎回"));
		StubServer.answer(20606, r -> {
			List<Map<String, String>> rows = StubData.select("fund_products", "type", "0");
			return StubReplies.table(new int[] { 2102, 2103, 36806, 36807 }, new String[] { "code", "name", "shares", "nav" }, rows)
					+ StubReplies.extra(36004, String.valueOf(rows.size())) + StubReplies.extra(36005, "0");
		});
		StubServer.answer(20607, FundAnswers::convert);
		StubServer.answer(20404, r -> {
			for (Map<String, String> f : StubData.select("fund_products", "type", "1")) {
				if (Double.parseDouble(f.get("shares")) > 0) {
					return StubReplies.ctrl(2102, f.get("code"), 2103, f.get("name"), 2125, f.get("nav"));
				}
			}
			return StubReplies.text(-1, "货币基金", "没有持有的货币基金");
		});
		StubServer.answer(20405, r -> trade(fund("code", r.ctrl(2102), "1"), r.ctrl(36810), -1, "赎回"));
		StubServer.answer(20235, r -> {
			List<Map<String, String>> rows = StubData.select("changcheng", "account", r.ctrl(6));
			if (rows.isEmpty()) {
				return StubReplies.text(-1, "提示", "没有账号 " + r.ctrl(6) + " 的信息");
			}
			Map<String, String> c = rows.get(0);
			return StubReplies.ctrl(36821, c.get("title"), 36822, c.get("icon"), 36823, c.get("unread"), 36824, c.get("pending"));
		});
		StubServer.answer(20236, r -> {
			List<Map<String, String>> funds = StubData.select("funds", "account", r.ctrl(6));
			if (funds.isEmpty()) {
				return StubReplies.text(-1, "提示", "没有资金账号 " + r.ctrl(6) + " 的资金");
			}
			return StubReplies.table(new int[] { 36827, 36828, 36829 }, new String[] { "name", "code", "level" },
					StubData.select("accounts", "account", r.ctrl(6))) + StubReplies.extra(36826, funds.get(0).get("balance"));
		});
		StubServer.answer(20237, r -> {
			StringBuilder sb = new StringBuilder();
			for (Map<String, String> row : StubData.rows("personal_info")) {
				sb.append(sb.length() > 0 ? "\n" : "").append(row.get("label"));
				sb.append(row.get("value").isEmpty() ? "" : "|" + row.get("value"));
			}
			return sb.length() == 0 ? StubReplies.ctrl() : StubReplies.ctrl(36825, sb.toString());
		});
	}

	// 场内基金：名称、费率、期限；held 时只列有份额的
	static String list(boolean held, String rate) {
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (Map<String, String> f : StubData.select("fund_products", "type", "0")) {
			if (!held || Double.parseDouble(f.get("shares")) > 0) {
				rows.add(f);
			}
		}
		return StubReplies.table(new int[] { 36801, 36803, 36804 }, new String[] { "name", rate, "term" }, rows);
	}

	static List<Map<String, String>> fund(String column, String value, String type) {
		List<Map<String, String>> out = new ArrayList<Map<String, String>>();
		for (Map<String, String> f : StubData.select("fund_products", column, value)) {
			if (type.equals(f.get("type"))) {
				out.add(f);
			}
		}
		return out;
	}

	// 份额加（sign 1）或减（-1）count；没有该基金、数量不是正数或份额不足时回错误文本
	static String trade(List<Map<String, String>> funds, String count, int sign, String what) {
		if (funds.isEmpty()) {
			return StubReplies.text(-1, what, "没有该基金");
		}
		double n = number(count);
		if (!(n > 0)) {
			return StubReplies.text(-1, what, "数量须大于 0");
		}
		Map<String, String> f = funds.get(0);
		double left = Double.parseDouble(f.get("shares")) + sign * n;
		if (left < 0) {
			return StubReplies.text(-1, what, "份额不足，现有 " + f.get("shares") + " 份");
		}
		f.put("shares", num(left));
		return StubReplies.ctrl(MESSAGE, "已" + what + " " + f.get("name") + " " + num(n) + " 份，现有 " + num(left) + " 份");
	}

	// 转出份额按两只基金的净值折成转入份额
	static String convert(StubRequest r) {
		List<Map<String, String>> from = fund("code", r.ctrl(36808), "0");
		List<Map<String, String>> to = fund("code", r.ctrl(36809), "0");
		if (to.isEmpty() || to.equals(from)) {
			return StubReplies.text(-1, "转换", "转入基金无效：" + r.ctrl(36809));
		}
		String out = trade(from, r.ctrl(36810), -1, "转出");
		if (!out.startsWith("type=ctrl")) {
			return out;
		}
		Map<String, String> t = to.get(0);
		double in = number(r.ctrl(36810)) * Double.parseDouble(from.get(0).get("nav")) / Double.parseDouble(t.get("nav"));
		t.put("shares", num(Double.parseDouble(t.get("shares")) + in));
		return StubReplies.ctrl(MESSAGE, "已转换 " + from.get(0).get("name") + " " + num(number(r.ctrl(36810))) + " 份为 "
				+ t.get("name") + " " + num(in) + " 份");
	}

	static double number(String s) {
		try {
			return Double.parseDouble(s);
		} catch (RuntimeException e) {
			return 0;
		}
	}

	static String num(double v) {
		return new BigDecimal(v).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
	}

	/** GET /changcheng/<name>: the icon of the changcheng.tsv row whose url ends with the path. */
	public static HttpHandler iconHandler() {
		return exchange -> {
			String path = exchange.getRequestURI().getPath();
			for (Map<String, String> row : StubData.rows("changcheng")) {
				if (row.get("icon").endsWith(path)) {
					BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
					for (int x = 0; x < 16; x++) {
						for (int y = 0; y < 16; y++) {
							image.setRGB(x, y, Integer.parseInt(row.get("color"), 16));
						}
					}
					ByteArrayOutputStream png = new ByteArrayOutputStream();
					ImageIO.write(image, "png", png);
					exchange.sendResponseHeaders(200, png.size());
					exchange.getResponseBody().write(png.toByteArray());
					exchange.close();
					return;
				}
			}
			StubHttp.reply(exchange, 404, "");
		};
	}
}
