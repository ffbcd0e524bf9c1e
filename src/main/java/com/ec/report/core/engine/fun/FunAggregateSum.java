/*
 * Implements the _sum accumulation step. It evaluates the area type and the formula, reads the
 * value the machine holds under sum(args) for that type, and returns the two added by the engine's
 * '+' operation.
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
public class FunAggregateSum extends BaseFunction {

	@Override
	public String getDescription() {
		return "_sum(type,formula)";
	}

	@Override
	public String getName() {
		return "_sum";
	}

	@Override
	public ReportValue execute(String args, FormulaItemHandler tmc) {

		List<String> sp = split(args, ',');
		if (sp.size() != 2) {
			throw new EngineException("函数参数问题:" + "sum" + "(" + args + ")");
		}

		Machine machine = (Machine) tmc.get("__MACHINE_NAME");

		ReportValue type = ComputeEngine.calc(sp.get(0), tmc);// 区域类型
		ReportValue formula = ComputeEngine.calc(sp.get(1), tmc);// 参加计算的公式

		// The slot key is the literal text sum(args), which the sum function rebuilds from its own
		// argument text to read the same slot.
		ReportValue sumValue = machine.get(Byte.valueOf(type.toString()), "sum(" + args + ")");

		ReportValue sum = ComputeEngine.calcProcess(formula, sumValue, '+');

		//返回
		return sum;
	}

	@Override
	public ReportValue explain(String args, FormulaItemHandler tmc) {
		ReportValue formulaValue = ComputeEngine.explain(args, tmc);
		return new ReportValue(ReportValue.REPORT_VALUE_STRING, "sum(" + formulaValue + ")");
	}

}
