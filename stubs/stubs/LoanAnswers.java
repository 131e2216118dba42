// Stands in for the trading server's micro-loan pledge pages, on the holdings in pledge_stocks.tsv
// (shares held, pledged, loaned) and the loan terms in loan_terms.tsv: the loan application's
// pledgeable stocks and terms (3106/21525), the pledge fee (3106/21526), a loan (3107/21512), the
// add-pledge stock list (3107/21511) and submit (3107/21513), and the pledge table (3107/21514).
package stubs;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class LoanAnswers {

	// 质押手续费：质押市值的 0.1%
	private static final double FEE_RATE = 0.001;

	public static void register() {
		StubServer.answer(21525, r -> {
			double total = 0;
			for (Map<String, String> s : pledgeable()) {
				total += Double.parseDouble(s.get("limit"));
			}
			return StubReplies.table(new int[] { 2103, 2102, 2125, 2121, 2718, 2124 },
					new String[] { "name", "code", "price", "available", "ratio", "limit" }, pledgeable())
					+ StubReplies.extra(36750, terms("rate")) + StubReplies.extra(36751, terms("days"))
					+ StubReplies.extra(36752, terms("label")) + StubReplies.extra(36753, money(total));
		});
		StubServer.answer(21526, r -> {
			List<Map<String, String>> s = StubData.select("pledge_stocks", "code", r.ctrl(36676));
			if (s.isEmpty()) {
				return StubReplies.text(-1, "手续费", "没有股票 " + r.ctrl(36676));
			}
			return StubReplies.ctrl(36676, r.ctrl(36676), 36678,
					money(Double.parseDouble(r.ctrl(36677)) * Double.parseDouble(s.get(0).get("price")) * FEE_RATE));
		});
		StubServer.answer(21512, LoanAnswers::loan);
		StubServer.answer(21511, r -> StubReplies.table(new int[] { 2102, 2103, 2125, 36691, 2718 },
				new String[] { "code", "name", "price", "lot", "ratio" }, pledgeable()));
		StubServer.answer(21513, LoanAnswers::addPledge);
		StubServer.answer(21514, r -> {
			List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
			for (Map<String, String> s : StubData.rows("pledge_stocks")) {
				if (Long.parseLong(s.get("pledged")) > 0) {
					Map<String, String> row = new LinkedHashMap<String, String>(s);
					row.put("value", money(Long.parseLong(s.get("pledged")) * Double.parseDouble(s.get("price"))));
					rows.add(row);
				}
			}
			return StubReplies.table(new int[] { 2103, 2102, 36725, 2125, 36726, 36719 },
					new String[] { "name", "code", "pledged", "price", "value", "loaned" }, rows)
					+ StubReplies.extra(36004, String.valueOf(rows.size())) + StubReplies.extra(36005, "0");
		});
	}

	// 还有未质押股数的股票，及其可借额度（未质押股数 × 价格 × 质押率）
	private static List<Map<String, String>> pledgeable() {
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (Map<String, String> s : StubData.rows("pledge_stocks")) {
			long available = available(s);
			if (available > 0) {
				Map<String, String> row = new LinkedHashMap<String, String>(s);
				row.put("available", String.valueOf(available));
				row.put("limit", money(available * Double.parseDouble(s.get("price")) * Double.parseDouble(s.get("ratio"))));
				rows.add(row);
			}
		}
		return rows;
	}

	private static long available(Map<String, String> s) {
		return Long.parseLong(s.get("shares")) - Long.parseLong(s.get("pledged"));
	}

	private static String terms(String column) {
		StringBuilder sb = new StringBuilder();
		for (Map<String, String> t : StubData.rows("loan_terms")) {
			sb.append(sb.length() > 0 ? "\t" : "").append(t.get(column));
		}
		return sb.toString();
	}

	// 借款：股数不超过未质押股数，金额不超过这些股数的可借额度；质押并记下借款，答本息
	private static synchronized String loan(StubRequest r) {
		List<Map<String, String>> found = StubData.select("pledge_stocks", "code", r.ctrl(36676));
		List<Map<String, String>> term = StubData.select("loan_terms", "label", r.ctrl(36748));
		if (found.isEmpty() || term.isEmpty()) {
			return StubReplies.text(-1, "借款失败", "没有股票 " + r.ctrl(36676) + " 或期限 " + r.ctrl(36748));
		}
		Map<String, String> s = found.get(0);
		long shares = (long) Double.parseDouble(r.ctrl(36725));
		double amount = Double.parseDouble(r.ctrl(36719));
		if (shares > available(s) || amount > shares * Double.parseDouble(s.get("price")) * Double.parseDouble(s.get("ratio"))) {
			return StubReplies.text(-1, "借款失败", s.get("name") + "可质押股数不足");
		}
		s.put("pledged", String.valueOf(Long.parseLong(s.get("pledged")) + shares));
		s.put("loaned", money(Double.parseDouble(s.get("loaned")) + amount));
		String rate = term.get(0).get("rate");
		double interest = amount * Double.parseDouble(rate.substring(0, rate.length() - 1)) * Integer.parseInt(term.get(0).get("days")) / 36000;
		return StubReplies.text(0, "借款成功", s.get("name") + "借款" + money(amount) + "元，质押" + shares + "股，期限"
				+ term.get(0).get("days") + "天，预计利息" + money(interest) + "元");
	}

	// 追加质押：各只股票的股数都不超过未质押股数时才一并质押
	private static synchronized String addPledge(StubRequest r) {
		if (r.ctrl(36676) == null || r.ctrl(36676).isEmpty()) {
			return StubReplies.text(-1, "追加质押", "请选择追加质押的股票");
		}
		String[] codes = r.ctrl(36676).split(",");
		String[] shares = r.ctrl(36725).split(",");
		List<Map<String, String>> stocks = new ArrayList<Map<String, String>>();
		for (int i = 0; i < codes.length; i++) {
			List<Map<String, String>> found = StubData.select("pledge_stocks", "code", codes[i]);
			if (found.isEmpty() || (long) Double.parseDouble(shares[i]) > available(found.get(0))) {
				return StubReplies.text(-1, "追加质押", (found.isEmpty() ? codes[i] : found.get(0).get("name")) + "可质押股数不足");
			}
			stocks.add(found.get(0));
		}
		StringBuilder done = new StringBuilder("已追加质押：");
		for (int i = 0; i < codes.length; i++) {
			Map<String, String> s = stocks.get(i);
			s.put("pledged", String.valueOf(Long.parseLong(s.get("pledged")) + (long) Double.parseDouble(shares[i])));
			done.append(i > 0 ? "，" : "").append(s.get("name")).append((long) Double.parseDouble(shares[i])).append("股");
		}
		return StubReplies.text(0, "追加质押", done.toString());
	}

	private static String money(double v) {
		return String.format(Locale.ROOT, "%.2f", v);
	}
}
