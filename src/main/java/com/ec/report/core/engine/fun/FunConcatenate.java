/*
 * Implements concatenate. Each comma-separated argument is evaluated by the engine, and the string
 * forms are joined with no separator, so arguments evaluating to AB and CD give ABCD.
 */
package com.ec.report.core.engine.fun;

import com.ec.report.core.engine.ComputeEngine;
import com.ec.report.core.engine.FormulaItemHandler;
import com.ec.report.core.engine.ReportValue;

import java.util.List;

public class FunConcatenate extends BaseFunction {

	@Override
	public String getDescription() {
		return "concatenate(a,b,c)";
	}

	@Override
	public String getName() {
		return "concatenate";
	}

	@Override
	public ReportValue execute(String args, FormulaItemHandler tmc) {
		// There is no argument-count check: empty arguments split into no pieces and give an empty
		// string.
		List<String> sp = split(args, ',');
		StringBuffer sb = new StringBuffer();
		for (String arg : sp) {
			sb.append(ComputeEngine.calc(arg, tmc).toString());
		}
		return new ReportValue(ReportValue.REPORT_VALUE_STRING, sb.toString());
	}

	@Override
	public ReportValue explain(String args, FormulaItemHandler tmc) {
		// Explains by echoing the raw argument text without evaluating it.
		return new ReportValue(ReportValue.REPORT_VALUE_STRING, "concatenate(" + args + ")");
	}

}
