// Stands in for the quote server's table pages and the trading server's holdings pages that the
// quote tables ask for: quote lists 4049-4053, 4780, 4781, 4816, 4827 and the sector constituents
// 4830 (sector = ctrl 36003) and their DDE 4831 from stubs/data/quotes.tsv; my holdings 6969 and
// capital 6970 (account = ctrl 36010) from holdings.tsv, funds.tsv and quotes.tsv; the holdings
// settings query 6971 and save 6972 (ctrl 36020 "code,cost,amount;...") on holdings.tsv.
// Table replies window the rows by ctrl 36001 (start) / 36002 (count) and add extras: 36004 total
// rows, 36005 start, 36006 titles, column id + 100000 the colours (hex RGB) of the signed column.
package stubs;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class TableAnswers {

	private static final int[] QUOTE_PAGES = { 4049, 4050, 4051, 4052, 4053, 4780, 4781, 4816, 4827, 4830 };

	public static void register() {
		for (int page : QUOTE_PAGES) {
			StubServer.answer(page, r -> window(r, quotes(r), new int[] { 55, 4, 10, 11 },
					new String[] { "name", "code", "price", "change" }, "名称\t代码\t现价\t涨幅", 11, "change"));
		}
		StubServer.answer(4831, r -> window(r, quotes(r), new int[] { 55, 4, 12 }, new String[] { "name", "code", "ddx" },
				"名称\t代码\tDDX", 12, "ddx"));
		StubServer.answer(6969, r -> window(r, holdings(), new int[] { 55, 4, 36, 37, 10, 38, 39 },
				new String[] { "name", "code", "amount", "cost", "price", "value", "profit" }, null, 39, "profit"));
		StubServer.answer(6970, r -> capital(r.ctrl(36010)));
		StubServer.answer(6971, r -> StubReplies.table(new int[] { 4, 55, 37, 36 }, new String[] { "code", "name", "cost", "amount" },
				holdings()));
		StubServer.answer(6972, r -> save(r.ctrl(36020)));
	}

	private static List<Map<String, String>> quotes(StubRequest r) {
		String sector = r.ctrl(36003);
		return sector == null ? StubData.rows("quotes") : StubData.select("quotes", "sector", sector);
	}

	// rows [start, start + count) of all, the colour of column colorId from the sign of signColumn
	private static String window(StubRequest r, List<Map<String, String>> all, int[] ids, String[] columns, String titles,
			int colorId, String signColumn) {
		int start = r.ctrl(36001) == null ? 0 : Integer.parseInt(r.ctrl(36001));
		int count = r.ctrl(36002) == null ? all.size() : Integer.parseInt(r.ctrl(36002));
		List<Map<String, String>> rows = all.subList(Math.min(start, all.size()), Math.min(start + count, all.size()));
		StringBuilder colors = new StringBuilder();
		for (Map<String, String> row : rows) {
			double sign = Double.parseDouble(row.get(signColumn));
			colors.append(colors.length() > 0 ? "\t" : "").append(sign > 0 ? "ff0000" : sign < 0 ? "00c000" : "ffffff");
		}
		return StubReplies.table(ids, columns, rows) + StubReplies.extra(36004, String.valueOf(all.size()))
				+ StubReplies.extra(36005, String.valueOf(start)) + (titles == null ? "" : StubReplies.extra(36006, titles))
				+ StubReplies.extra(colorId + 100000, colors.toString());
	}

	// holdings joined with their quotes: value = price x amount, profit = (price - cost) x amount
	private static List<Map<String, String>> holdings() {
		List<Map<String, String>> out = new ArrayList<Map<String, String>>();
		for (Map<String, String> h : StubData.rows("holdings")) {
			Map<String, String> q = StubData.select("quotes", "code", h.get("code")).get(0);
			double price = Double.parseDouble(q.get("price"));
			double amount = Double.parseDouble(h.get("amount"));
			Map<String, String> row = new LinkedHashMap<String, String>(h);
			row.put("name", q.get("name"));
			row.put("price", q.get("price"));
			row.put("value", money(price * amount));
			row.put("profit", money((price - Double.parseDouble(h.get("cost"))) * amount));
			out.add(row);
		}
		return out;
	}

	private static String capital(String account) {
		List<Map<String, String>> funds = StubData.select("funds", "account", account);
		if (funds.isEmpty()) {
			return StubReplies.text(-1, "提示", "没有资金账号 " + account + " 的资金");
		}
		double value = 0, profit = 0;
		for (Map<String, String> row : holdings()) {
			value += Double.parseDouble(row.get("value"));
			profit += Double.parseDouble(row.get("profit"));
		}
		double balance = Double.parseDouble(funds.get(0).get("balance"));
		return StubReplies.ctrl(36011, money(balance + value), 36012, money(balance), 36013, money(value), 36014, money(profit));
	}

	// replaces the holdings with the saved rows; a code without a quote changes nothing
	private static String save(String text) {
		List<Map<String, String>> saved = new ArrayList<Map<String, String>>();
		for (String entry : text.isEmpty() ? new String[0] : text.split(";")) {
			String[] v = entry.split(",", -1);
			if (StubData.select("quotes", "code", v[0]).isEmpty()) {
				return StubReplies.text(-1, "持仓设置", "没有股票 " + v[0]);
			}
			Map<String, String> row = new LinkedHashMap<String, String>();
			row.put("code", v[0]);
			row.put("cost", v[1].isEmpty() ? "0" : v[1]);
			row.put("amount", v[2].isEmpty() ? "0" : v[2]);
			saved.add(row);
		}
		synchronized (StubData.class) {
			StubData.rows("holdings").clear();
			StubData.rows("holdings").addAll(saved);
		}
		return StubReplies.text(0, "持仓设置", "已保存 " + saved.size() + " 只股票");
	}

	private static String money(double v) {
		return String.format(Locale.ROOT, "%.2f", v);
	}
}
