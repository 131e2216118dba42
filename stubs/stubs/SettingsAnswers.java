// Stands in for the trading/quote server's answers to the settings and list pages (F10 data, outer
// futures, sales areas and branches, company notices, orders, account query), computed from
// stubs/data/<table>.tsv filtered by the request's ctrl values, and for the HTTP server-products
// service (POST accountno: that account's rows of stubs/data/products.tsv as a JSON array).
package stubs;

import com.sun.net.httpserver.HttpHandler;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SettingsAnswers {

	public static void register() {
		list(2161, "f10", "code", 4, "type", "title", "value");
		list(2162, "futures", null, 0, "code", "title", "subtitle", "color", "category", "up", "down", "group");
		list(2163, "sale_area", null, 0, "code", "name");
		list(2164, "sale_yyb", "area", 5, "code", "name");
		list(2166, "orders", "account", 6, "code", "name");
		list(2167, "accounts", "account", 6, "name", "code", "enabled", "level");
		// notices of the stock in ctrl 4, one "date title" line each
		StubServer.answer(2165, r -> {
			StringBuilder sb = new StringBuilder();
			for (Map<String, String> row : StubData.select("notices", "code", r.ctrl(4))) {
				sb.append(row.get("date")).append(' ').append(row.get("title")).append('\n');
			}
			return StubReplies.text(0, "公告", sb.toString());
		});
	}

	/** Table of the given columns (ids 1..n); rows whose column equals ctrl value, all rows if column is null. */
	static void list(int page, String table, String column, int ctrl, String... columns) {
		int[] ids = new int[columns.length];
		for (int i = 0; i < ids.length; i++) {
			ids[i] = i + 1;
		}
		StubServer.answer(page, r -> StubReplies.table(ids, columns,
				column == null ? StubData.rows(table) : StubData.select(table, column, r.ctrl(ctrl))));
	}

	public static HttpHandler productsHandler() {
		return exchange -> {
			JSONArray products = new JSONArray();
			for (Map<String, String> row : StubData.select("products", "account", StubHttp.form(exchange).get("accountno"))) {
				products.put(new JSONObject(row));
			}
			StubHttp.reply(exchange, 200, products.toString());
		};
	}
}
