/*
 * Implements the report formula function range(s,start,end), which evaluates three comma-separated
 * arguments and yields a boolean telling whether s lies between start and end. explain does not
 * compute anything and returns the same call as text, with each argument explained.
 */
package com.ec.report.core.engine.fun;

import com.ec.report.core.engine.ComputeEngine;
import com.ec.report.core.engine.EngineException;
import com.ec.report.core.engine.FormulaItemHandler;
import com.ec.report.core.engine.ReportValue;

import java.util.List;

public class FunRange extends BaseFunction{
	
	public String getDescription(){
		return "range(s,start,end)";
	} 
	
	
	public String getName(){
		return "range";
	} 
	
	public ReportValue execute(String formulastr,FormulaItemHandler fih){
		List<String> fs = split(formulastr,',');
		// Exactly three arguments are required; any other count fails before any argument is
		// evaluated.
		if(fs.size()!=3){
			throw new EngineException("函数参数问题:range("+formulastr+")");
		}
		ReportValue vb1 = ComputeEngine.calc(fs.get(0),fih);
		ReportValue vb2 = ComputeEngine.calc(fs.get(1),fih);
		ReportValue vb3 = ComputeEngine.calc(fs.get(2),fih);
		//判读范围 正常（文本按等长比较，数值直接比较）
		if(vb1.getType()!=ReportValue.REPORT_VALUE_STRING || vb1.toString().length()==vb2.toString().length() && vb1.toString().length()==vb3.toString().length()){
			// Both bounds are inclusive, so s equal to start or to end gives true.
			if((vb2.getDoubleValue()<=vb1.getDoubleValue()) && 
					(vb1.getDoubleValue()<=vb3.getDoubleValue())){
				return new ReportValue(ReportValue.REPORT_VALUE_BOOLEAN,true);
			}else{
				return new ReportValue(ReportValue.REPORT_VALUE_BOOLEAN,false);
			}
		}else{
			return new ReportValue(ReportValue.REPORT_VALUE_BOOLEAN,false);
		}
	}
	public ReportValue explain(String formulastr,FormulaItemHandler fih){
		List<String> fs = split(formulastr,',');
		if(fs.size()!=3){
			throw new EngineException("函数参数问题:range("+formulastr+")");
		}
		ReportValue vb1 = ComputeEngine.explain(fs.get(0),fih);
		ReportValue vb2 = ComputeEngine.explain(fs.get(1),fih);
		ReportValue vb3 = ComputeEngine.explain(fs.get(2),fih);
		return new ReportValue(ReportValue.REPORT_VALUE_STRING,"range("+vb1+","+vb2+","+vb3+")");
	}
}
