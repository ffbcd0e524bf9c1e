/*
 * Implements round(d,i), which evaluates a number and a digit count and returns the number as
 * text, rounded away from zero to at most i decimals. explain returns the call with its arguments
 * explained instead of computed.
 */
package com.ec.report.core.engine.fun;

import com.ec.report.core.engine.ComputeEngine;
import com.ec.report.core.engine.EngineException;
import com.ec.report.core.engine.FormulaItemHandler;
import com.ec.report.core.engine.ReportValue;

import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.List;

public class FunRound extends BaseFunction{
	
	public String getDescription(){
		return "round(d,i)";
	} 
	
	
	public String getName(){
		return "round";
	} 
	
	public ReportValue execute(String formulastr,FormulaItemHandler fih){
		List<String> fs = split(formulastr,',');
		if(fs.size()!=2){
			throw new EngineException("函数参数问题:round("+formulastr+")");
		}
		ReportValue vb1 = ComputeEngine.calc(fs.get(0),fih);
		ReportValue vb2 = ComputeEngine.calc(fs.get(1),fih);
		// getNumberInstance uses the default locale, so the decimal separator in the result
		// follows it.
		NumberFormat nfc = NumberFormat.getNumberInstance();
		// The second argument's text must parse as an int: "2" works, while "2.0" makes
		// Integer.parseInt throw.
		nfc.setMaximumFractionDigits(Integer.parseInt(vb2.toString()));
		nfc.setRoundingMode(RoundingMode.UP); //远离零方向舍入
		nfc.setGroupingUsed(false);
		// The result is a string without grouping and without trailing zeros, e.g. round(2.341,2)
		// gives "2.35", round(-2.341,2) gives "-2.35" and round(2.5,2) gives "2.5".
		return new ReportValue(ReportValue.REPORT_VALUE_STRING,nfc.format(Double.parseDouble(vb1.toString())));
	}
	
	public ReportValue explain(String formulastr,FormulaItemHandler fih){
		List<String> fs = split(formulastr,',');
		if(fs.size()!=2){
			throw new EngineException("函数参数问题:round("+formulastr+")");
		}
		ReportValue vb1 = ComputeEngine.explain(fs.get(0),fih);
		ReportValue vb2 = ComputeEngine.explain(fs.get(1),fih);
		return new ReportValue(ReportValue.REPORT_VALUE_STRING,"round("+vb1+","+vb2+")");
	}
}
