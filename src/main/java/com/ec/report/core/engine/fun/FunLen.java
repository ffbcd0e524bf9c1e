/*
 * Implements len(s). It returns the number of characters in the string form of the evaluated
 * argument, as a double.
 */
package com.ec.report.core.engine.fun;

import com.ec.report.core.engine.ComputeEngine;
import com.ec.report.core.engine.FormulaItemHandler;
import com.ec.report.core.engine.ReportValue;

import java.util.List;

public class FunLen extends BaseFunction{
	
	public String getDescription(){
		return "len(s)";
	} 
	
	
	public String getName(){
		return "len";
	} 
	
	public ReportValue execute(String formulastr,FormulaItemHandler fih){
		List<String> fs = checkArgs(formulastr,1,1);
		ReportValue vb1 = ComputeEngine.calc(fs.get(0),fih);
		// Length is taken from toString: len('abcde') gives 5, a number counts the characters of
		// its printed form, and a null value, which prints as "", gives 0.
		return new ReportValue(ReportValue.REPORT_VALUE_DOUBLE,(double)vb1.toString().length());
	}
	public ReportValue explain(String formulastr,FormulaItemHandler fih){
		List<String> fs = checkArgs(formulastr,1,1);
		return new ReportValue(ReportValue.REPORT_VALUE_STRING,"len("+ComputeEngine.explain(fs.get(0),fih)+")");
	}
}
