/*
 * Implements count by returning the current group or page sequence number as a double, rather than
 * reading any stored aggregate.
 */
package com.ec.report.core.engine.fun;

import com.ec.report.core.engine.ComputeEngine;
import com.ec.report.core.engine.EngineException;
import com.ec.report.core.engine.FormulaItemHandler;
import com.ec.report.core.engine.ReportValue;

import java.util.List;

public class FunAggregateCountRead extends BaseFunction {

	@Override
	public String getDescription() {
		return "count(type,formula)";
	}

	@Override
	public String getName() {
		return "count";
	}

	@Override
	public ReportValue execute(String args, FormulaItemHandler tmc) {
		List<String> sp = split(args, ',');
		if (sp.size() != 2) {
			throw new EngineException("函数参数问题:" + "count" + "(" + args + ")");
		}
		// The formula argument must be present but is never evaluated; only the area type is.
		ReportValue type = ComputeEngine.calc(sp.get(0), tmc);
		int count = 0;

		// Area type 3 reads GROUP_SEQ and any other type reads PAGE_SEQ, so a GROUP_SEQ of 4
		// yields 4.0.
		if (Byte.valueOf(type.toString()) == 3) {
			count = Integer.valueOf((tmc.get("GROUP_SEQ")).toString());// 组序号
		} else {
			count = Integer.valueOf((tmc.get("PAGE_SEQ")).toString());// 页序号
		}
		return new ReportValue(ReportValue.REPORT_VALUE_DOUBLE, new Double(count));
	}

	@Override
	public ReportValue explain(String args, FormulaItemHandler tmc) {
		ReportValue formulaValue = ComputeEngine.explain(args, tmc);
		return new ReportValue(ReportValue.REPORT_VALUE_STRING, "count(" + formulaValue + ")");
	}

}
