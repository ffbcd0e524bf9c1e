/*
 * Implements f(expr). The argument is evaluated to produce formula text, and that text is then
 * evaluated as a formula in the same context, so f(concatenate('A04.','10','.1')) yields the value
 * of A04.10.1.
 */
package com.ec.report.core.engine.fun;

import com.ec.report.core.engine.ComputeEngine;
import com.ec.report.core.engine.FormulaItemHandler;
import com.ec.report.core.engine.ReportValue;

import java.util.List;

public class FunF extends BaseFunction{
	
	public String getDescription(){
		return "f(concatenate('A04.','10','.1'))";
	} 
	
	
	public String getName(){
		return "f";
	} 
	
	public ReportValue execute(String formulastr,FormulaItemHandler fih){
		List<String> fs = checkArgs(formulastr,1,1);
		// 先算出公式文本，再按公式计算
		ReportValue formula = ComputeEngine.calc(fs.get(0),fih);
		return ComputeEngine.calc(formula.toString(),fih);
	}
	public ReportValue explain(String formulastr,FormulaItemHandler fih){
		List<String> fs = checkArgs(formulastr,1,1);
		// explain shows only the argument expression; it does not build or explain the resulting
		// formula.
		return new ReportValue(ReportValue.REPORT_VALUE_STRING,"f("+ComputeEngine.explain(fs.get(0),fih)+")");
	}
}
