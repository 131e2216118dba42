// Stands in for the quote server's chart data page (CurveCtrl.PAGE_ID 1301): the price series of one
// stock (ctrl 4) for one cycle (ctrl 6, 7003 intraday, 71xx K-line), computed from its last price in
// stubs/data/quotes.tsv and its chart settings in stubs/data/curve.tsv (K-line cycles, unsupported
// cycles, trading periods, intraday slots traded so far, premium reference nav/ratio, band offset/scale).
package stubs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ChartAnswers {

	public static final int PAGE = 1301;

	// columns: time 1, price 10, high 8, low 9, band offset 11 / scale 12, premium base 13 / ratio 14
	private static final int[] IDS = { 1, 10, 8, 9, 11, 12, 13, 14 };
	private static final String[] COLUMNS = { "time", "price", "high", "low", "offset", "scale", "base", "ratio" };

	public static void register() {
		StubServer.answer(PAGE, r -> {
			String code = r.ctrl(4);
			List<Map<String, String>> quote = StubData.select("quotes", "code", code);
			List<Map<String, String>> curve = StubData.select("curve", "code", code);
			if (quote.isEmpty() || curve.isEmpty()) {
				return StubReplies.text(-1, "curve", "no chart data for " + code);
			}
			Map<String, String> c = curve.get(0);
			int cycle = Integer.parseInt(r.ctrl(6));
			boolean fenshi = cycle == 7003;
			if (!fenshi && (!Arrays.asList(c.get("cycles").split(",")).contains(String.valueOf(cycle))
					|| Arrays.asList(c.get("unsupported").split(",")).contains(String.valueOf(cycle)))) {
				return StubReplies.text(-1, "curve", "cycle " + cycle + " not supported for " + code);
			}
			double last = Double.parseDouble(quote.get(0).get("price"));
			List<String> times = new ArrayList<String>();
			if (fenshi) {
				// half-hour slots of each trading period, ends included
				for (String period : c.get("periods").split(";")) {
					String[] p = period.split(",");
					for (int t = minutes(p[0]); t <= minutes(p[1]); t += 30) {
						times.add(String.valueOf(t / 60 * 100 + t % 60));
					}
				}
			} else {
				for (int i = 1; i <= (cycle == 7101 ? 60 : cycle == 7102 ? 40 : 20); i++) {
					times.add(String.valueOf(i));
				}
			}
			// intraday slots after the traded ones have no values yet; the last traded point is the last price
			int traded = fenshi ? Integer.parseInt(c.get("traded")) : times.size();
			List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
			for (int i = 0; i < times.size(); i++) {
				Map<String, String> row = new LinkedHashMap<String, String>();
				row.put("time", times.get(i));
				for (String k : COLUMNS) {
					row.putIfAbsent(k, "");
				}
				if (i < traded) {
					double price = i == traded - 1 ? last : last * (1 + ((i * 7) % 5 - 2) / 100.0);
					row.put("price", String.format(Locale.ROOT, "%.2f", price));
					if (!fenshi) {
						row.put("high", String.format(Locale.ROOT, "%.2f", price * 1.01));
						row.put("low", String.format(Locale.ROOT, "%.2f", price * 0.99));
						row.put("offset", c.get("offset"));
						row.put("scale", c.get("scale"));
					}
					row.put("base", c.get("nav"));
					row.put("ratio", c.get("ratio"));
				}
				rows.add(row);
			}
			String reply = StubReplies.table(IDS, COLUMNS, rows) + StubReplies.extra(1, c.get("cycles"))
					+ StubReplies.extra(2, c.get("unsupported")) + StubReplies.extra(55, quote.get(0).get("name"));
			return fenshi ? reply + StubReplies.extra(3, c.get("periods")) : reply;
		});
	}

	private static int minutes(String hhmm) {
		int t = Integer.parseInt(hhmm);
		return t / 100 * 60 + t % 100;
	}
}
