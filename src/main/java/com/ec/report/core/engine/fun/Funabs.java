/*
 * Implements abs(s), which evaluates one expression and returns its absolute value as a double;
 * explain returns the call rendered as text.
 */
package com.ec.report.core.engine.fun;

import com.ec.core.util.StringUtil;
import com.ec.report.core.engine.ComputeEngine;
import com.ec.report.core.engine.EngineException;
import com.ec.report.core.engine.FormulaItemHandler;
import com.ec.report.core.engine.ReportValue;

public class Funabs extends BaseFunction{
	
	public String getDescription(){
		return "abs(s)";
	} 
	
	
	public String getName(){
		return "abs";
	} 
	
	public ReportValue execute(String formulastr,FormulaItemHandler fih){
		if(StringUtil.isEmpty(formulastr))throw new EngineException("函数参数问题:abs("+formulastr+")");
		// The whole formula text is evaluated as one expression without splitting on commas.
		ReportValue vb1 = ComputeEngine.calc(formulastr,fih);
		// The value passes through its text form, so abs(-3.5) gives 3.5, while text that is not a
		// number makes Double.parseDouble throw NumberFormatException.
		return new ReportValue(ReportValue.REPORT_VALUE_DOUBLE,Math.abs(Double.parseDouble(vb1.toString())));
	}
	public ReportValue explain(String formulastr,FormulaItemHandler fih){
		if(StringUtil.isEmpty(formulastr))throw new EngineException("函数参数问题:abs("+formulastr+")");
		ReportValue vb1 = ComputeEngine.explain(formulastr,fih);
		return new ReportValue(ReportValue.REPORT_VALUE_STRING,"abs("+vb1+")");
	}
}
