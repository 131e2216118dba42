// Stands in for the trading server's micro-loan pages: the loan repayment list, trial and submit
// (3113/21527-21529, data repay_loans.tsv), permission opening (3114/21530-21531, loan_permissions.tsv),
// risk and sign (3111/21532-21533) and the risk questionnaire (3112/21522, 3116/21523-21524), whose
// account state is risk_account.tsv and questions risk_questions.tsv.
package stubs;

import java.nio.charset.Charset;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RepaymentAnswers {

	public static void register() {
		StubServer.answer(21527, r -> {
			List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
			for (Map<String, String> loan : StubData.rows("repay_loans")) {
				if (!"已还清".equals(loan.get("remark"))) {
					Map<String, String> row = new LinkedHashMap<String, String>(loan);
					row.put("total", due(loan, "还款"));
					rows.add(row);
				}
			}
			return StubReplies.table(new int[] { 36801, 36802, 36803, 36804, 36805, 36806, 36807, 36808, 36809 },
					new String[] { "loan_no", "loan_date", "due_date", "total", "principal", "interest", "penalty", "fee", "remark" }, rows);
		});
		StubServer.answer(21528, r -> {
			Map<String, String> loan = StubData.select("repay_loans", "loan_no", r.ctrl(36801)).get(0);
			return StubReplies.ctrl(36804, due(loan, r.ctrl(36813)), 36811, LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE));
		});
		StubServer.answer(21529, r -> {
			List<Map<String, String>> found = StubData.select("repay_loans", "loan_no", r.ctrl(36801));
			if (found.isEmpty() || "已还清".equals(found.get(0).get("remark"))) {
				return StubReplies.text(-1, "还款失败", "借款" + r.ctrl(36801) + "不存在或已还清");
			}
			Map<String, String> loan = found.get(0);
			String amount = due(loan, r.ctrl(36813));
			loan.put("remark", "已还清");
			loan.put("method", r.ctrl(36812));
			loan.put("repay_date", r.ctrl(36811));
			return StubReplies.text(3008, "还款成功", "借款" + r.ctrl(36801) + "已还款" + amount + "元（" + r.ctrl(36812) + "）");
		});

		StubServer.answer(21530, r -> StubReplies.table(new int[] { 36831, 36832, 36833 },
				new String[] { "name", "content", "open" }, StubData.rows("loan_permissions")));
		StubServer.answer(21531, r -> {
			List<Map<String, String>> found = StubData.select("loan_permissions", "name", r.ctrl(36831));
			if (found.isEmpty() || "1".equals(found.get(0).get("open"))) {
				return StubReplies.text(-1, "开通失败", r.ctrl(36831) + "不存在或已开通");
			}
			found.get(0).put("open", "1");
			return StubReplies.text(3008, "开通成功", r.ctrl(36831) + "已开通");
		});

		StubServer.answer(21532, r -> {
			Map<String, String> acc = StubData.rows("risk_account").get(0);
			boolean signed = "1".equals(acc.get("signed"));
			String level = acc.get("level").isEmpty() ? "未测评" : acc.get("level");
			return StubReplies.ctrl(36821, "风险等级：" + level + "。" + (signed ? "借款协议已签署。" : "请阅读风险揭示后签署借款协议。"),
					36822, signed ? "1" : "0");
		});
		StubServer.answer(21533, r -> {
			Map<String, String> acc = StubData.rows("risk_account").get(0);
			if (acc.get("level").isEmpty()) {
				return StubReplies.text(-1, "签约失败", "请先完成风险测评");
			}
			acc.put("signed", "1");
			return StubReplies.text(3008, "签约成功", "借款协议已签署");
		});

		// questions as JSON in GBK, the options' scores left out
		StubServer.answer(21522, r -> {
			StringBuilder json = new StringBuilder("{\"extend_return\":{\"risk_questions_data\":[");
			for (Map<String, String> q : StubData.rows("risk_questions")) {
				json.append(json.charAt(json.length() - 1) == '[' ? "" : ",").append("{\"id\":\"").append(q.get("id"))
						.append("\",\"title\":\"").append(q.get("title")).append("\",\"options\":[");
				String[] options = q.get("options").split("\\|");
				for (int i = 0; i < options.length; i++) {
					String[] o = options[i].split(":");
					json.append(i > 0 ? "," : "").append("{\"key\":\"").append(o[0]).append("\",\"text\":\"").append(o[1]).append("\"}");
				}
				json.append("]}");
			}
			return StubReplies.auth(json.append("]}}").toString().getBytes(Charset.forName("GBK")));
		});
		// answers "id:key|id:key": every question answered with a known option scores; else no result
		StubServer.answer(21523, r -> {
			Map<String, String> acc = StubData.rows("risk_account").get(0);
			acc.put("level", "");
			int score = 0, answered = 0;
			List<Map<String, String>> questions = StubData.rows("risk_questions");
			for (Map<String, String> q : questions) {
				for (String a : r.ctrl(32656).split("\\|")) {
					for (String o : q.get("options").split("\\|")) {
						if (a.equals(q.get("id") + ":" + o.substring(0, o.indexOf(':')))) {
							score += Integer.parseInt(o.substring(o.lastIndexOf(':') + 1));
							answered++;
						}
					}
				}
			}
			if (answered == questions.size()) {
				acc.put("score", String.valueOf(score));
				acc.put("level", score <= 2 ? "保守型" : score <= 4 ? "稳健型" : "积极型");
			}
			return StubReplies.text(0, "提交", "已收到答案");
		});
		StubServer.answer(21524, r -> {
			Map<String, String> acc = StubData.rows("risk_account").get(0);
			if (acc.get("level").isEmpty()) {
				return StubReplies.ctrl(); // not scored: a result without level and score
			}
			return StubReplies.ctrl(32657, "\"" + acc.get("level") + "\"", 32658, acc.get("score"));
		});
	}

	// 应还金额：本金+利息+手续费，逾期还款（"还款"）另加罚息
	static String due(Map<String, String> loan, String type) {
		double v = Double.parseDouble(loan.get("principal")) + Double.parseDouble(loan.get("interest"))
				+ Double.parseDouble(loan.get("fee")) + ("还款".equals(type) ? Double.parseDouble(loan.get("penalty")) : 0);
		return String.format("%.2f", v);
	}
}
