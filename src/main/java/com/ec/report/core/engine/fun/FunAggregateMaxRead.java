/*
 * Implements max by returning the value the machine holds under max(args) for the evaluated area
 * type; the formula argument is not evaluated.
 */
package com.ec.report.core.engine.fun;

import com.ec.report.core.engine.ComputeEngine;
import com.ec.report.core.engine.EngineException;
import com.ec.report.core.engine.FormulaItemHandler;
import com.ec.report.core.engine.ReportValue;
import com.ec.report.core.engine.area.Machine;

import java.util.List;

public class FunAggregateMaxRead extends BaseFunction {

	@Override
	public String getDescription() {
		return "max(type,formula)";
	}

	@Override
	public String getName() {
		return "max";
	}

	@Override
	public ReportValue execute(String args, FormulaItemHandler tmc) {
		List<String> sp = split(args, ',');
		if (sp.size() != 2) {
			throw new EngineException("函数参数问题:" + "max" + "(" + args + ")");
		}
		Machine machine = (Machine) tmc.get("__MACHINE_NAME");
		ReportValue type = ComputeEngine.calc(sp.get(0), tmc);

		// This key matches the one _max builds only when both calls use identical argument text.
		return machine.get(Byte.valueOf(type.toString()), "max(" + args + ")");
	}

	@Override
	public ReportValue explain(String args, FormulaItemHandler tmc) {
		ReportValue formulaValue = ComputeEngine.explain(args, tmc);
		return new ReportValue(ReportValue.REPORT_VALUE_STRING, "max(" + formulaValue + ")");
	}

}
