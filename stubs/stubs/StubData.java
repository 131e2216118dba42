// Stands in for the trading/quote server's database: tab-separated tables in stubs/data/<name>.tsv
// (first line = column names), loaded once and kept in memory so submits can change them.
package stubs;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StubData {

	private static final Map<String, List<Map<String, String>>> TABLES = new HashMap<String, List<Map<String, String>>>();

	public static synchronized List<Map<String, String>> rows(String table) {
		List<Map<String, String>> rows = TABLES.get(table);
		if (rows == null) {
			rows = new ArrayList<Map<String, String>>();
			try {
				List<String> lines = Files.readAllLines(Paths.get("stubs", "data", table + ".tsv"), StandardCharsets.UTF_8);
				String[] names = lines.get(0).split("\t");
				for (String line : lines.subList(1, lines.size())) {
					if (line.length() == 0) {
						continue;
					}
					String[] v = line.split("\t", -1);
					Map<String, String> row = new LinkedHashMap<String, String>();
					for (int i = 0; i < names.length; i++) {
						row.put(names[i], i < v.length ? v[i] : "");
					}
					rows.add(row);
				}
			} catch (IOException e) {
				throw new IllegalStateException("stub table " + table, e);
			}
			TABLES.put(table, rows);
		}
		return rows;
	}

	/** Rows whose column equals value. */
	public static synchronized List<Map<String, String>> select(String table, String column, String value) {
		List<Map<String, String>> out = new ArrayList<Map<String, String>>();
		for (Map<String, String> row : rows(table)) {
			if (value != null && value.equals(row.get(column))) {
				out.add(row);
			}
		}
		return out;
	}
}
