/*
 * Turns a formula into readable text instead of computing it: dotted references are rewritten into
 * report, item and field names taken from the target's TargetSupport, and functions go to
 * FunctionEngine's explain path. Like the exec handler it keeps its state in the caller's props
 * map, storing organ, date and a date builder there, and it registers itself on the context. It
 * adds no process cache, and its date switching methods do nothing.
 */
package com.ec.report.core.engine;

import com.ec.report.core.engine.fun.FunctionEngine;
import com.ec.report.core.engine.fun.ReportDateBuilder;

import java.util.Map;

/**
 * 公式解释，与公式执行相似， 不过是一个单独的函数解释 
 * 公式 替代掉公式执行  解释的公式  参数 都有此生成
 * 解释函数的细节   也在此
 *
 */
public class FormulaExplainHandler implements FormulaItemHandler {
	private ReportContext rc;
	Map<String, Object> props;

	public FormulaExplainHandler(String organid, String reportdate,
			ReportContext rc, Map<String, Object> props) {
		this.rc = rc;
		this.props = props;
		put(PROP_ORGAN, new ReportValue(ReportValue.REPORT_VALUE_STRING, organid));
		put(PROP_REPORT_DATE, new ReportValue(ReportValue.REPORT_VALUE_STRING, reportdate));
		rc.setFormulaItemHandler(this);

		put(REPORT_DATE_BUILDER, new ReportDateBuilder());
	}

	@Override
	public ReportValue getValue(String s) {
		// Example: "R1.I2.F3" becomes R1's report name, the item name of I2 and the field name of
		// F3, joined by dots; with four parts, as in "R1.I2.X.F3", X is kept verbatim and F3 is
		// mapped to its field name. Text with fewer than two dots is returned unchanged.
		if(countStr(s, ".") >= 2 ) {
			String[] ss = s.split("\\.");
			TargetSupport ts = rc.getTargetable().getTargetSupport(ss[0], get(PROP_ORGAN).toString(), get(PROP_REPORT_DATE).toString());
			String str = ts.getReportName() + "." + ts.getItemName(ss[1]) + "." + (ss.length == 4 ? ss[2]:ts.getFiledMap().get(ss[2]).getFiledname()) + (ss.length == 4 ? "."+ ts.getFiledMap().get(ss[3]).getFiledname() : "");
			return new ReportValue(ReportValue.REPORT_VALUE_STRING, str);
		}else {
			return new ReportValue(ReportValue.REPORT_VALUE_STRING, s);
		}
	}

	@Override
	public boolean checkFunction(String s) {
		return FunctionEngine.checkFunction(s);
	}

	@Override
	public ReportValue execFunction(String name, String s) {
		// Delegates to explainFunction rather than execFunction, so a function yields its
		// description instead of its result.
		return FunctionEngine.explainFunction(name, s, this);
	}

	@Override
	public ReportContext getReportContext() {
		return rc;
	}

	@Override
	public void put(String key, Object value) {
		props.put(key, value);
	}

	@Override
	public Object get(String key) {
		return props.get(key);
	}

	@Override
	public boolean containsKey(String key) {
		return props.containsKey(key);
	}

	@Override
	public Map getProps() {
		return props;
	}

	private static int countStr(String string, String sub) {
		int number = 0;
		int len = sub.length();
		int index = 0;
		// 每次从上一个匹配之后继续查找
		for (int i = 0; i < string.length() && (index = string.indexOf(sub, i)) > -1; i = len + index)
			number++;
		return number;
	} 
	@Override
	public String toString(){
		return "Formula ExplainHandler.";
	}

	@Override
	public void changeNewReportDate(String newdate) { 
		//解释 公式不需要解释这个
	}

	@Override
	public void originalReportDate() { 
		//解释 公式不需要解释这个
	}
}
