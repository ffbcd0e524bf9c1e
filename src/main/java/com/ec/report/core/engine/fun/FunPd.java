/*
 * Implements the pd formula function, which fetches a formula item's value for the same organ at a
 * report date shifted by a count of days. execute evaluates the item and the offset, and gets the
 * shifted date from the ReportDateBuilder kept in the handler. It switches the handler to that
 * date only around the report-context lookup. explain returns readable pd(...) text instead of a
 * value.
 */
package com.ec.report.core.engine.fun;

import com.ec.report.core.engine.ComputeEngine;
import com.ec.report.core.engine.EngineException;
import com.ec.report.core.engine.FormulaItemHandler;
import com.ec.report.core.engine.FormulaNotExecHandler;
import com.ec.report.core.engine.ReportValue;

import java.util.List;

public class FunPd extends BaseFunction{

	@Override
	public String getDescription() {
		return "pd(formula,num)";
	}

	@Override
	public String getName() {
		return "pd";
	}

	@Override
	public ReportValue execute(String expression, FormulaItemHandler fih) {

		FormulaItemHandler notExecFih= new FormulaNotExecHandler(fih);
		List<String> list = split(expression,',');

		ReportValue rv1 = ComputeEngine.calc(list.get(0),notExecFih);

		ReportValue rv2;
		// One argument gives a default offset of 1. Two arguments evaluate the second one as the
		// offset, so pd(X.a,3) gives 3. Three or more arguments are rejected.
		if(list.size() == 1){
			rv2=new ReportValue(ReportValue.REPORT_VALUE_DOUBLE,1d);
		}else if(list.size() == 2){
			rv2 = ComputeEngine.calc(list.get(1),fih);
		}else{
			throw new EngineException("函数参数问题:pd("+expression+")");
		}
		String organ = fih.get("ORGAN").toString();

		String this_report_date = notExecFih.get("REPORTDATE").toString();

		ReportDateBuilder rdb = (ReportDateBuilder)fih.get("_ReportDateBuilder");
		String report_date = rdb.getDate(this_report_date, rv2.getIntegerValue(), ReportDateBuilder.DAY);

		String targetFormulaCode = rv1.toString().substring(0,expression.indexOf("."));

		// originalReportDate must follow the lookup, so that formulas evaluated afterwards again
		// see the starting report date.
		fih.changeNewReportDate(report_date);
		ReportValue res = fih.getReportContext().lookup(targetFormulaCode,organ,report_date,rv1.toString());
		fih.originalReportDate();
		return res;
	}

	@Override
	public ReportValue explain(String expression, FormulaItemHandler fih) {
		List<String> list = split(expression,',');
		if(list.size() > 2){
			throw new EngineException("函数参数问题:pd("+expression+")");
		}
		ReportValue rv1 = ComputeEngine.explain(list.get(0),fih);
		ReportValue rv2 = list.size() == 1?new ReportValue(ReportValue.REPORT_VALUE_STRING,"1"):ComputeEngine.explain(list.get(1),fih);
		return new ReportValue(ReportValue.REPORT_VALUE_STRING,"pd(" + rv1 + "," + rv2 + ")");
	}
}
