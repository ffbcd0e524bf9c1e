/*
 * Implements _count, the accumulation side of count. execute ignores its arguments and always
 * returns the engine's zero double.
 */
package com.ec.report.core.engine.fun;

import com.ec.report.core.engine.ComputeEngine;
import com.ec.report.core.engine.FormulaItemHandler;
import com.ec.report.core.engine.ReportValue;

/*
 * 累加型聚合函数，函数名以_为前缀
 */
public class FunAggregateCount extends BaseFunction {

	@Override
	public String getDescription() {
		return "_count(type,formula)";
	}

	@Override
	public String getName() {
		return "_count";
	}

	@Override
	public ReportValue execute(String args, FormulaItemHandler tmc) {
		return ReportValue.zeroDoubleValue();
	}

	@Override
	public ReportValue explain(String args, FormulaItemHandler tmc) {
		// Explains the arguments under the name count, without the underscore.
		ReportValue formulaValue = ComputeEngine.explain(args, tmc);
		return new ReportValue(ReportValue.REPORT_VALUE_STRING, "count(" + formulaValue + ")");
	}

}
