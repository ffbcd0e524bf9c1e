/*
 * Implements if(b,v1,v2). The condition is evaluated first, and then only the branch it selects is
 * evaluated.
 */
package com.ec.report.core.engine.fun;

import com.ec.report.core.engine.ComputeEngine;
import com.ec.report.core.engine.FormulaItemHandler;
import com.ec.report.core.engine.ReportValue;

import java.util.List;

public class FunIf extends BaseFunction{
	
	public String getDescription(){
		return "if(b,v1,v2)";
	} 
	
	
	public String getName(){
		return "if";
	} 
	
	public ReportValue execute(String formulastr,FormulaItemHandler fih){
		List<String> fs = checkArgs(formulastr,3,3);
		ReportValue vb1 = ComputeEngine.calc(fs.get(0),fih);
		// if(1>2,A04.10.1,A04.20.1) evaluates only A04.20.1, which the tests expect to be 30.
		return ComputeEngine.calc(vb1.getBooleanValue()?fs.get(1):fs.get(2),fih);
	}
	/**
	 * Unlike execute, explain renders all three arguments, because no branch is chosen here.
	 */
	public ReportValue explain(String formulastr,FormulaItemHandler fih){
		List<String> fs = checkArgs(formulastr,3,3);
		ReportValue vb1 = ComputeEngine.explain(fs.get(0),fih);
		ReportValue vb2 = ComputeEngine.explain(fs.get(1),fih);
		ReportValue vb3 = ComputeEngine.explain(fs.get(2),fih);
		return new ReportValue(ReportValue.REPORT_VALUE_STRING,"if("+vb1+","+vb2+","+vb3+")");
	}
}
