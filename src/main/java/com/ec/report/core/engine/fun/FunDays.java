/*
 * Implements days(d1,d2). Both arguments are evaluated, each result is normalised to yyyyMMdd
 * through the report date builder taken from the context, and the signed day count from d1 to d2
 * is returned as a double. explain renders the same call with explained arguments.
 */
package com.ec.report.core.engine.fun;

import com.ec.report.core.engine.ComputeEngine;
import com.ec.report.core.engine.FormulaItemHandler;
import com.ec.report.core.engine.ReportValue;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.List;

public class FunDays extends BaseFunction{
	
	public String getDescription(){
		return "days(20190101,20190426)";
	} 
	
	
	public String getName(){
		return "days";
	} 
	
	public ReportValue execute(String formulastr,FormulaItemHandler fih){
		List<String> fs = checkArgs(formulastr,2,2);
		ReportDateBuilder rdb = (ReportDateBuilder)fih.get("_ReportDateBuilder");
		// 报表日期统一转为 yyyyMMdd
		String d1 = rdb.dateformat(ComputeEngine.calc(fs.get(0),fih).toString(),"yyyyMMdd");
		String d2 = rdb.dateformat(ComputeEngine.calc(fs.get(1),fih).toString(),"yyyyMMdd");
		// between counts end minus start: 20240101 to 20240201 gives 31, and the reversed order
		// gives -31.
		long days = ChronoUnit.DAYS.between(LocalDate.parse(d1,DateTimeFormatter.BASIC_ISO_DATE),LocalDate.parse(d2,DateTimeFormatter.BASIC_ISO_DATE));
		return new ReportValue(ReportValue.REPORT_VALUE_DOUBLE,(double)days);
	}
	public ReportValue explain(String formulastr,FormulaItemHandler fih){
		List<String> fs = checkArgs(formulastr,2,2);
		ReportValue vb1 = ComputeEngine.explain(fs.get(0),fih);
		ReportValue vb2 = ComputeEngine.explain(fs.get(1),fih);
		return new ReportValue(ReportValue.REPORT_VALUE_STRING,"days("+vb1+","+vb2+")");
	}
}
