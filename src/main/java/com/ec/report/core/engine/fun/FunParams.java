/*
 * Implements params(name). The name argument is evaluated through a FormulaNotExecHandler wrapper
 * around the context, and the resulting string is looked up directly in the context.
 */
package com.ec.report.core.engine.fun;

import com.ec.report.core.engine.ComputeEngine;
import com.ec.report.core.engine.FormulaItemHandler;
import com.ec.report.core.engine.FormulaNotExecHandler;
import com.ec.report.core.engine.ReportValue;

import java.util.List;

public class FunParams extends BaseFunction{
	
	public String getDescription(){
		return "params(name)";
	} 
	
	
	public String getName(){
		return "params";
	} 
	
	public ReportValue execute(String formulastr,FormulaItemHandler fih){
		List<String> fs = checkArgs(formulastr,1,1);
		// 参数名不取值
		String name = ComputeEngine.calc(fs.get(0),new FormulaNotExecHandler(fih)).toString();
		Object value = fih.get(name);
		// An absent name yields the null report value; the tests expect params('none') to have the
		// null type.
		if(value == null){
			return ReportValue.nullValue();
		}
		// A stored ReportValue is returned as it is, and any other object becomes a string value,
		// e.g. "万元".
		return value instanceof ReportValue?(ReportValue)value:new ReportValue(ReportValue.REPORT_VALUE_STRING,value.toString());
	}
	public ReportValue explain(String formulastr,FormulaItemHandler fih){
		List<String> fs = checkArgs(formulastr,1,1);
		return new ReportValue(ReportValue.REPORT_VALUE_STRING,"params("+ComputeEngine.explain(fs.get(0),fih)+")");
	}
}
