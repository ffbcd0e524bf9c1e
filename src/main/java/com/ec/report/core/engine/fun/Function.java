/*
 * Contract for a named formula function that evaluates a formula string, or explains it, with help
 * from a FormulaItemHandler.
 */
package com.ec.report.core.engine.fun;

import com.ec.report.core.engine.FormulaItemHandler;
import com.ec.report.core.engine.ReportValue;

public interface Function {
	
	public String getDescription();
	
	public String getName();
	
	public ReportValue execute(String formulastr,FormulaItemHandler fih);//执行 此处 算出来的是 值 变成类型 和值
	
	public ReportValue explain(String formulastr,FormulaItemHandler fih);//解释公式
}
