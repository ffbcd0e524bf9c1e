/*
 * Implements the _min accumulation step. It evaluates the area type and the formula, reads the
 * value the machine holds under min(args) for that type, and picks between that value and the
 * formula result by the engine's '>' comparison of the formula against it.
 */
package com.ec.report.core.engine.fun;

import com.ec.report.core.engine.ComputeEngine;
import com.ec.report.core.engine.EngineException;
import com.ec.report.core.engine.FormulaItemHandler;
import com.ec.report.core.engine.ReportValue;
import com.ec.report.core.engine.area.Machine;

import java.util.List;

/*
 * 累加型聚合函数，函数名以_为前缀
 */
public class FunAggregateMin extends BaseFunction {

	@Override
	public String getDescription() {
		return "_min(type,formula)";
	}

	@Override
	public String getName() {
		return "_min";
	}

	@Override
	public ReportValue execute(String args, FormulaItemHandler tmc) {

		List<String> sp = split(args, ',');
		if (sp.size() != 2) {
			throw new EngineException("函数参数问题:" + "min" + "(" + args + ")");
		}

		Machine machine = (Machine) tmc.get("__MACHINE_NAME");

		ReportValue type = ComputeEngine.calc(sp.get(0), tmc);
		ReportValue formula = ComputeEngine.calc(sp.get(1), tmc);

		ReportValue minValue = machine.get(Byte.valueOf(type.toString()), "min(" + args + ")");

		// A stored value of type -1 is taken as nothing gathered yet, so the formula result is
		// returned as it is.
		if (minValue.getType() == -1) {
			return formula;
		}

		// 返回
		return ComputeEngine.calcProcess(formula, minValue, '>').getBooleanValue()
				? formula
				: minValue;

	}

	@Override
	public ReportValue explain(String args, FormulaItemHandler tmc) {
		ReportValue formulaValue = ComputeEngine.explain(args, tmc);
		return new ReportValue(ReportValue.REPORT_VALUE_STRING, "min(" + formulaValue + ")");
	}

}
