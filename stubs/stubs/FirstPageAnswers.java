// Stands in for the trading server's account-opening pages (frame 3047): the personal list 20257 and
// submit 20256, the product lists 20371 (to open) / 20372 (opened) and submit 20373, computed from
// kaihu_products.tsv (rows by mode, opened 0/1) and the customer record kaihu_customer.tsv. Also
// stands in for the home page's op-info HTTP server: GET /firstpage/opinfo (firstpage_ads.tsv) and
// the ad images it names, and the partner app's download (stubs/data/*.apk).
package stubs;

import com.sun.net.httpserver.HttpHandler;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public class FirstPageAnswers {
	static final int[] IDS = { 2102, 2103, 2104 };
	static final String[] COLUMNS = { "code", "name", "company" };

	public static void register() {
		StubServer.answer(20257, r -> list("personal", r));
		StubServer.answer(20371, r -> list("product", r));
		StubServer.answer(20372, r -> list("product", r));
		StubServer.answer(20256, r -> submit("personal", r));
		StubServer.answer(20373, r -> submit("product", r));
	}

	// ctrl 36733: 1 = accounts still to open, 2 = accounts opened
	static String list(String mode, StubRequest r) {
		String opened = "2".equals(r.ctrl(36733)) ? "1" : "0";
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (Map<String, String> row : StubData.select("kaihu_products", "mode", mode)) {
			if (opened.equals(row.get("opened"))) {
				rows.add(row);
			}
		}
		Map<String, String> c = StubData.rows("kaihu_customer").get(0);
		String reply = StubReplies.table(IDS, COLUMNS, rows) + StubReplies.extra(3096, c.get("accounttype"))
				+ StubReplies.extra(3097, c.get("typeoptions"));
		if ("product".equals(mode)) {
			reply += StubReplies.extra(3098, c.get("extra")) + StubReplies.extra(3099, c.get("extraoptions"))
					+ StubReplies.extra(3107, c.get("realname")) + StubReplies.extra(3108, c.get("agentname"))
					+ StubReplies.extra(3109, c.get("gender")) + StubReplies.extra(3110, c.get("idtypes"));
		}
		return reply;
	}

	static String submit(String mode, StubRequest r) {
		// a well-formed request numbers exactly ctrlcount controls from 0
		int count = Integer.parseInt(r.field("ctrlcount").trim());
		for (int k = 0; k <= count; k++) {
			if ((r.field("ctrlid_" + k) != null) != (k < count)) {
				return StubReplies.text(-1, "开户失败", "请求格式错误：ctrlcount=" + count);
			}
		}
		if ("1".equals(StubData.rows("kaihu_customer").get(0).get("accounttype"))) {
			for (int id = 36774; id <= 36778; id++) {
				if (empty(r.ctrl(id))) {
					return StubReplies.text(-1, "开户失败", "机构信息不全");
				}
			}
		}
		if ("product".equals(mode) && empty(r.ctrl(36838))) {
			return StubReplies.text(-1, "开户失败", "缺少客户姓名");
		}
		List<String> done = new ArrayList<String>();
		for (String code : r.ctrl(36734).split("\\|")) {
			for (Map<String, String> row : StubData.select("kaihu_products", "code", code)) {
				if (mode.equals(row.get("mode")) && "0".equals(row.get("opened"))) {
					row.put("opened", "1");
					done.add(row.get("name"));
				}
			}
		}
		if (done.isEmpty()) {
			return StubReplies.text(-1, "开户失败", "没有可开通的账户：" + r.ctrl(36734));
		}
		return StubReplies.text(3008, "开户成功", "已开通：" + String.join("、", done));
	}

	static boolean empty(String s) {
		return s == null || s.isEmpty() || "null".equals(s);
	}

	/**
	 * GET /firstpage/opinfo?id=&platform=...: the newest ad for the platform; state 1 with it when it is
	 * newer than the client's id, 2 when the client has it already, 0 when there is none. Other paths:
	 * a partner app package in stubs/data (*.apk), or the ad image whose imgurl ends with the path, a
	 * PNG in the row's colour.
	 */
	public static HttpHandler httpHandler() {
		return exchange -> {
			String path = exchange.getRequestURI().getPath();
			if (path.endsWith("/opinfo")) {
				Map<String, String> q = new HashMap<String, String>();
				for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
					int eq = pair.indexOf('=');
					if (eq > 0) {
						q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
					}
				}
				Map<String, String> newest = null;
				for (Map<String, String> row : StubData.select("firstpage_ads", "platform", q.get("platform"))) {
					if (newest == null || Integer.parseInt(row.get("id")) > Integer.parseInt(newest.get("id"))) {
						newest = row;
					}
				}
				String json;
				if (newest == null) {
					json = "{\"state\":0,\"id\":0,\"imgurl\":\"\",\"locationurl\":\"\"}";
				} else if (newest.get("id").equals(q.get("id"))) {
					json = "{\"state\":2,\"id\":" + newest.get("id") + ",\"imgurl\":\"\",\"locationurl\":\"\"}";
				} else {
					json = "{\"state\":1,\"id\":" + newest.get("id") + ",\"imgurl\":\"" + newest.get("imgurl")
							+ "\",\"locationurl\":\"" + newest.get("locationurl") + "\"}";
				}
				StubHttp.reply(exchange, 200, json);
				return;
			}
			File file = new File("stubs/data", path.substring(path.lastIndexOf('/') + 1));
			if (path.endsWith(".apk") && file.exists()) {
				byte[] apk = Files.readAllBytes(file.toPath());
				exchange.sendResponseHeaders(200, apk.length);
				exchange.getResponseBody().write(apk);
				exchange.close();
				return;
			}
			for (Map<String, String> row : StubData.rows("firstpage_ads")) {
				if (row.get("imgurl").endsWith(path)) {
					BufferedImage image = new BufferedImage(32, 8, BufferedImage.TYPE_INT_RGB);
					for (int x = 0; x < 32; x++) {
						for (int y = 0; y < 8; y++) {
							image.setRGB(x, y, Color.decode("#" + row.get("color")).getRGB());
						}
					}
					ByteArrayOutputStream png = new ByteArrayOutputStream();
					ImageIO.write(image, "png", png);
					exchange.sendResponseHeaders(200, png.size());
					OutputStream out = exchange.getResponseBody();
					out.write(png.toByteArray());
					out.close();
					return;
				}
			}
			StubHttp.reply(exchange, 404, "");
		};
	}
}
