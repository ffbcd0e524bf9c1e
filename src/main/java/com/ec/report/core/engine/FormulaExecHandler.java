/*
 * Resolves formula items to live values during report evaluation: text with at least two dots is
 * looked up in the report context under the handler's organ and report date, and other text is
 * either a stored property or a literal. All state lives in the caller's props map, which the
 * constructor fills with organ, date, a date builder and a process cache, so handlers built over
 * the same map see and overwrite each other's entries. Function calls go to FunctionEngine for
 * execution, with this handler as their context.
 */
package com.ec.report.core.engine;

import com.ec.core.util.param.FlagAnalyze;
import com.ec.report.core.engine.fun.FunctionEngine;
import com.ec.report.core.engine.fun.ReportDateBuilder;

import java.util.Map;

/**
 * 报表公式的具体执行，启用正常的公式
 * 函数执行，参数 查询 结果集等 在此执行
 */
public class FormulaExecHandler implements FormulaItemHandler {
	private ReportContext rc;
	Map<String, Object> props;
	FlagAnalyze fl = new FlagAnalyze('{', '}');

	/**
	 * Registers itself on the context only after the organ and date are stored in props.
	 */
	public FormulaExecHandler(String organid, String reportdate, ReportContext rc, Map<String, Object> props) {
		this.rc = rc;
		this.props = props;
		put(PROP_ORGAN, new ReportValue(ReportValue.REPORT_VALUE_STRING, organid));
		put(PROP_REPORT_DATE, new ReportValue(ReportValue.REPORT_VALUE_STRING, reportdate));
		rc.setFormulaItemHandler(this);
		put(REPORT_DATE_BUILDER, new ReportDateBuilder());
		put(REPORT_PROCESS_CACHE, new ReportProcessCache());
	}

	@Override
	public ReportValue getValue(String f) {
		// Example: "R1.I2.F3" has two dots, so R1 becomes the report id and the whole text is
		// passed to the lookup; "ABC" has no dot and comes back as is unless props has a key ABC.
		if (countStr(f, ".") >= 2) {
			String rid = f.substring(0, f.indexOf("."));
			return rc.lookup(rid, get(PROP_ORGAN).toString(), get(PROP_REPORT_DATE).toString(), f);
		} else {
			if (this.containsKey(f))
				return new ReportValue(ReportValue.REPORT_VALUE_STRING, get(f).toString());

			return new ReportValue(ReportValue.REPORT_VALUE_STRING, f);
		}
	}

	@Override
	public boolean checkFunction(String s) {
		return FunctionEngine.checkFunction(s);
	}

	@Override
	public ReportValue execFunction(String name, String s) {
		return FunctionEngine.execFunction(name, s, this);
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

	/**
	 * Counts non-overlapping matches by resuming just past each hit: for "R1.I2.F3" and "." it
	 * finds positions 2 and 5 and returns 2, and an empty string returns 0.
	 */
	static int countStr(String string, String sub) {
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
		return "Formula ExecHandler.";
	}

	//临时日期
	String reportdateTemp;
	/**
	 * Saves the current date as text and switches to newdate; only one saved date is kept, so
	 * calls must be paired with originalReportDate and not nested.
	 */
	@Override
	public void changeNewReportDate(String newdate) {
		this.reportdateTemp = get(PROP_REPORT_DATE).toString();
		put(PROP_REPORT_DATE, new ReportValue(ReportValue.REPORT_VALUE_STRING, newdate));
	}
	@Override
	public void originalReportDate() {
		put(PROP_REPORT_DATE, new ReportValue(ReportValue.REPORT_VALUE_STRING, reportdateTemp));
	} 
}
