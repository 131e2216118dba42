// Stands in for the trading server's micro-loan trade pages, on xed_contracts.tsv, xed_orders.tsv and
// xed_account.tsv: contract search 21541 (ctrl 36880 keyword), today's orders 21542, history
// contracts 21543 (start date within ctrl 36881..36882), current contracts 21544, the extension
// request 21545 (36861 contract, 36884 date, 36885 reason = submit), pledged contracts 21546 and
// their partial release 21547 (36861 contract, 36883 count), the "me" page 21548.
// Table replies window the rows by ctrl 36001 (start) / 36002 (count) and give the total in 36004.
package stubs;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

public class XedTradeAnswers {

	// the stand-in server's trading day
	static final String TODAY = "20240315";
	private static final int[] IDS = { 36861, 36862, 36863, 36864, 36865, 36866, 36867, 36868, 36869 };
	private static final String[] COLUMNS = { "contract_no", "code", "name", "pledged", "amount", "start_date", "end_date",
			"status", "dates" };

	public static void register() {
		StubServer.answer(21541, r -> table(r, contracts(c -> (c.get("contract_no") + c.get("code") + c.get("name")).contains(r.ctrl(36880)))));
		StubServer.answer(21542, r -> window(r, StubData.select("xed_orders", "date", TODAY), new int[] { 36870, 36872, 36861, 36871, 36865, 36868 },
				new String[] { "order_no", "time", "contract_no", "kind", "amount", "status" }));
		StubServer.answer(21543, r -> {
			String from = r.ctrl(36881), to = r.ctrl(36882);
			if (from.compareTo(to) > 0) {
				return StubReplies.text(-1, "历史合同", "起始日期不能晚于结束日期");
			}
			return table(r, contracts(c -> c.get("start_date").compareTo(from) >= 0 && c.get("start_date").compareTo(to) <= 0));
		});
		StubServer.answer(21544, r -> table(r, contracts(c -> !"了结".equals(c.get("status")))));
		StubServer.answer(21545, XedTradeAnswers::extension);
		StubServer.answer(21546, r -> table(r, contracts(c -> !"了结".equals(c.get("status")) && Long.parseLong(c.get("pledged")) > 0)));
		StubServer.answer(21547, r -> release(r.ctrl(36861), r.ctrl(36883)));
		StubServer.answer(21548, r -> {
			Map<String, String> a = StubData.rows("xed_account").get(0);
			double used = 0;
			for (Map<String, String> c : contracts(c -> !"了结".equals(c.get("status")))) {
				used += Double.parseDouble(c.get("amount"));
			}
			double limit = Double.parseDouble(a.get("limit"));
			return StubReplies.ctrl(36890, a.get("account"), 36891, a.get("name"), 36892, money(limit), 36893, money(used), 36894, money(limit - used));
		});
	}

	// contracts that match, with their usable extension dates
	private static List<Map<String, String>> contracts(Predicate<Map<String, String>> match) {
		List<Map<String, String>> out = new ArrayList<Map<String, String>>();
		for (Map<String, String> c : StubData.rows("xed_contracts")) {
			if (match.test(c)) {
				Map<String, String> row = new LinkedHashMap<String, String>(c);
				row.put("dates", String.join("|", dates(c)));
				out.add(row);
			}
		}
		return out;
	}

	private static String table(StubRequest r, List<Map<String, String>> rows) {
		return window(r, rows, IDS, COLUMNS);
	}

	private static String window(StubRequest r, List<Map<String, String>> all, int[] ids, String[] columns) {
		int start = r.ctrl(36001) == null ? 0 : Integer.parseInt(r.ctrl(36001));
		int count = r.ctrl(36002) == null ? all.size() : Integer.parseInt(r.ctrl(36002));
		return StubReplies.table(ids, columns, all.subList(Math.min(start, all.size()), Math.min(start + count, all.size())))
				+ StubReplies.extra(36004, String.valueOf(all.size())) + StubReplies.extra(36005, String.valueOf(start));
	}

	// a running or overdue contract may be extended by 7, 14 or 30 days past its end date
	private static List<String> dates(Map<String, String> c) {
		List<String> out = new ArrayList<String>();
		if ("正常".equals(c.get("status")) || "逾期".equals(c.get("status"))) {
			LocalDate end = LocalDate.parse(c.get("end_date"), DateTimeFormatter.BASIC_ISO_DATE);
			for (int days : new int[] { 7, 14, 30 }) {
				out.add(end.plusDays(days).format(DateTimeFormatter.BASIC_ISO_DATE));
			}
		}
		return out;
	}

	// interest 0.05% a day on the amount from the end date to the new date
	private static String interest(Map<String, String> c, String date) {
		long days = ChronoUnit.DAYS.between(LocalDate.parse(c.get("end_date"), DateTimeFormatter.BASIC_ISO_DATE),
				LocalDate.parse(date, DateTimeFormatter.BASIC_ISO_DATE));
		return money(Double.parseDouble(c.get("amount")) * 0.0005 * days);
	}

	// a query answers the contracts (and the interest for a usable date); a reason submits the request
	private static String extension(StubRequest r) {
		String no = r.ctrl(36861), date = r.ctrl(36884), reason = r.ctrl(36885);
		List<Map<String, String>> found = StubData.select("xed_contracts", "contract_no", no);
		boolean usable = !found.isEmpty() && dates(found.get(0)).contains(date);
		if (reason != null) {
			if (!usable) {
				return StubReplies.text(-1, "展期申请", "合同" + no + "不能展期至" + date);
			}
			Map<String, String> c = found.get(0);
			String interest = interest(c, date);
			c.put("status", "展期申请中");
			c.put("ext_date", date);
			c.put("reason", reason);
			return StubReplies.text(0, "展期申请", "合同" + no + "已申请展期至" + date + "，展期利息" + interest + "元");
		}
		String reply = table(r, contracts(c -> !"了结".equals(c.get("status"))));
		return usable ? reply + StubReplies.extra(36886, interest(found.get(0), date)) : reply;
	}

	private static String release(String no, String count) {
		List<Map<String, String>> found = StubData.select("xed_contracts", "contract_no", no);
		long pledged = found.isEmpty() ? 0 : Long.parseLong(found.get(0).get("pledged"));
		long n = count.matches("\\d{1,12}") ? Long.parseLong(count) : 0;
		if (n <= 0 || n > pledged) {
			return StubReplies.text(-1, "解除失败", "合同" + no + "可解除数量为" + pledged + "，不能解除" + count);
		}
		found.get(0).put("pledged", String.valueOf(pledged - n));
		return StubReplies.text(3008, "解除成功", "合同" + no + "已解除质押" + n + "股，剩余" + (pledged - n) + "股");
	}

	private static String money(double v) {
		return String.format(Locale.ROOT, "%.2f", v);
	}
}
