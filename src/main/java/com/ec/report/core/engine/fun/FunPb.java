/*
 * Implements pb(formula). The argument is evaluated through a FormulaNotExecHandler wrapper, and
 * the current REPORTDATE is read through that same wrapper. getFastDate then maps that date to
 * another report date, and the formula's string form is looked up at that date; the tests expect
 * 80 where the current value is 100.
 */
package com.ec.report.core.engine.fun;

import com.ec.report.core.engine.ComputeEngine;
import com.ec.report.core.engine.FormulaItemHandler;
import com.ec.report.core.engine.FormulaNotExecHandler;
import com.ec.report.core.engine.ReportValue;

import java.util.List;

public class FunPb extends BaseFunction{

	@Override
	public String getDescription() {
		return "pb(formula)";
	}

	@Override
	public String getName() {
		return "pb";
	}

	@Override
	public ReportValue execute(String expression, FormulaItemHandler fih) {

		FormulaItemHandler notExecFih= new FormulaNotExecHandler(fih);
		List<String> list = checkArgs(expression,1,1);

		// Only the string form of rv1 is used, as the key passed to lookupReportDate.
		ReportValue rv1 = ComputeEngine.calc(list.get(0),notExecFih);

		String this_report_date = notExecFih.get("REPORTDATE").toString();

		// 上年末同频率账期
		ReportDateBuilder rdb = (ReportDateBuilder)fih.get("_ReportDateBuilder");
		// The date builder is read from the unwrapped context under the "_ReportDateBuilder" key.
		String report_date = rdb.getFastDate(this_report_date);

		return lookupReportDate(fih, rv1.toString(), report_date);
	}

	@Override
	public ReportValue explain(String expression, FormulaItemHandler fih) {
		List<String> list = checkArgs(expression,1,1);
		ReportValue rv1 = ComputeEngine.explain(list.get(0),fih);
		return new ReportValue(ReportValue.REPORT_VALUE_STRING,"pb(" + rv1 + ")");
	}
}
