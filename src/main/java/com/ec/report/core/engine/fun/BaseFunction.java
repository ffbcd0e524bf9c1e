/*
 * Shared base for report formula functions. Subclasses supply execute, name and description. This
 * class gives a default explain, a bracket- and quote-aware argument splitter, an argument-count
 * check, and a helper that reads a report item under another report date.
 */
package com.ec.report.core.engine.fun;

import com.ec.core.util.StringUtil;
import com.ec.report.core.engine.ComputeEngine;
import com.ec.report.core.engine.EngineException;
import com.ec.report.core.engine.FormulaItemHandler;
import com.ec.report.core.engine.ReportValue;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class BaseFunction implements Function {

	@Override
	public abstract ReportValue execute(String args, FormulaItemHandler tmc);

	@Override
	public abstract String getDescription();

	@Override
	public abstract String getName();

	@Override
	public ReportValue explain(String args, FormulaItemHandler tmc) {
		// Empty arguments are rejected; otherwise the arguments are explained by the engine and
		// wrapped as name(explained).
		if (StringUtil.isEmpty(args)) {
			throw new EngineException("函数参数问题:" + getName() + "(" + args + ")");
		}
		ReportValue rv = ComputeEngine.explain(args, tmc);
		return new ReportValue(ReportValue.REPORT_VALUE_STRING, getName() + "(" + rv + ")");
	}

	/*
	 * 按逗号拆分参数，括号、花括号及引号内的逗号不拆分
	 */
	public static List<String> split(String line, char flag) {

		// Counts opening and closing brackets, braces and quote characters since the last split. A
		// comma separates only when brackets and braces balance and both quote counts are even,
		// and the counters reset after each piece. Example: a,f(b,c),'x,y' gives a, f(b,c) and
		// 'x,y'. A trailing comma adds an empty last piece, and empty input gives an empty list.
		List<String> list = new ArrayList<String>();

		StringBuilder current = new StringBuilder();
		char[] chars = line.toCharArray();

		int lp = 0;
		int rp = 0;
		int bp = 0;
		int rb = 0;

		int sq = 0;
		int dq = 0;

		for (int i = 0; i < chars.length; i++) {
			char c = chars[i];
			lp += c == '(' ? 1 : 0;
			bp += c == '{' ? 1 : 0;
			sq += c == '\'' ? 1 : 0;
			dq += c == '\"' ? 1 : 0;
			rp += c == ')' ? 1 : 0;
			rb += c == '}' ? 1 : 0;

			if (lp == rp && bp == rb && (sq % 2 == 0) && (dq % 2 == 0) && c == ',') {
				list.add(current.toString());
				current = new StringBuilder();

				lp = 0;
				rp = 0;
				bp = 0;
				rb = 0;
				sq = 0;
				dq = 0;
			} else {
				current.append(c);
			}
		}
		if (chars.length > 0) {
			list.add(current.toString());
		}
		return list;
	}

	protected List<String> checkArgs(String args, int minSize, int maxSize) {
		List<String> result = split(args, ',');
		// Throws an EngineException listing each piece, numbered from 0, when the count falls
		// outside minSize to maxSize inclusive.
		if (result.size() < minSize || result.size() > maxSize) {
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < result.size(); i++) {
				sb.append("第" + i + "参数:").append(result.get(i)).append("\r\n");
			}
			throw new EngineException("函数参数问题,当前参数个数" + result.size() + ":" + getName() + "(" + args + ")\r\r" + sb.toString());
		}
		return result;
	}

	/**
	 * 按另一报表日期取报表项的值
	 */
	protected static ReportValue lookupReportDate(FormulaItemHandler fih, String item, String reportDate) {
		// The item must contain a dot, because its text before the first dot is taken as the
		// formula code: A04.10.RMB.1 gives A04.
		String organ = fih.get("ORGAN").toString();
		String targetFormulaCode = item.substring(0, item.indexOf("."));
		// The handler's date is switched only for the lookup and then restored, so later items on
		// the same handler use their own date again.
		fih.changeNewReportDate(reportDate);
		ReportValue res = fih.getReportContext().lookup(targetFormulaCode, organ, reportDate, item);
		fih.originalReportDate();
		return res;
	}

	/**
	 * Prints each match of a pattern that takes single-quoted runs, double-quoted runs or runs
	 * without commas from a sample string.
	 */
	public static void main(String[] args) {
		String str = "hmm_+m.ss_et,\"na'm'e1\",ddac()add,\"name\",'as,\"\"d,f',abaa,'as,d,f2',ee";
		Pattern pattern = Pattern.compile("('(.*?)'|\"(.*?)\"|([^,]+))");
		Matcher matcher = pattern.matcher(str);
		while (matcher.find()) {
			System.out.println(matcher.group(1));
		}
	}

}
