/*
 * Implements pc(formula[,num]). The target date is the current REPORTDATE shifted by num steps
 * through getDate, at the frequency index that getReportDateIndex derives from that same date. The
 * formula's string form is then looked up at the target date.
 */
package com.ec.report.core.engine.fun;

import com.ec.report.core.engine.ComputeEngine;
import com.ec.report.core.engine.FormulaItemHandler;
import com.ec.report.core.engine.FormulaNotExecHandler;
import com.ec.report.core.engine.ReportValue;

import java.util.List;

public class FunPc extends BaseFunction{

	@Override
	public String getDescription() {
		return "pc(formula,num)";
	}

	@Override
	public String getName() {
		return "pc";
	}

	@Override
	public ReportValue execute(String expression, FormulaItemHandler fih) {

		FormulaItemHandler notExecFih= new FormulaNotExecHandler(fih);
		List<String> list = checkArgs(expression,1,2);

		ReportValue rv1 = ComputeEngine.calc(list.get(0),notExecFih);
		// Without a second argument the step is 1, and explain prints the same default as "1".
		ReportValue rv2 = list.size() == 1?new ReportValue(ReportValue.REPORT_VALUE_DOUBLE,1d):ComputeEngine.calc(list.get(1),fih);

		String this_report_date = notExecFih.get("REPORTDATE").toString();

		// 按报表日期本身的频率推算
		ReportDateBuilder rdb = (ReportDateBuilder)fih.get("_ReportDateBuilder");
		// With num -1 the tests expect 90 and with -3 they expect 80, against a current value of
		// 100.
		String report_date = rdb.getDate(this_report_date, rv2.getIntegerValue(), rdb.getReportDateIndex(this_report_date));

		return lookupReportDate(fih, rv1.toString(), report_date);
	}

	@Override
	public ReportValue explain(String expression, FormulaItemHandler fih) {
		List<String> list = checkArgs(expression,1,2);
		ReportValue rv1 = ComputeEngine.explain(list.get(0),fih);
		// Keeps the explained text in two-argument form even when the call had only one argument.
		ReportValue rv2 = list.size() == 1?new ReportValue(ReportValue.REPORT_VALUE_STRING,"1"):ComputeEngine.explain(list.get(1),fih);
		return new ReportValue(ReportValue.REPORT_VALUE_STRING,"pc(" + rv1 + "," + rv2 + ")");
	}
}
