/*
 * Implements sum by returning the value the machine holds under sum(args) for the evaluated area
 * type, without evaluating the formula argument.
 */
package com.ec.report.core.engine.fun;

import com.ec.report.core.engine.ComputeEngine;
import com.ec.report.core.engine.EngineException;
import com.ec.report.core.engine.FormulaItemHandler;
import com.ec.report.core.engine.ReportValue;
import com.ec.report.core.engine.area.Machine;

import java.util.List;

public class FunAggregateSumRead extends BaseFunction {

	@Override
	public String getDescription() {
		return "sum(type,formula)";
	}

	@Override
	public String getName() {
		return "sum";
	}

	@Override
	public ReportValue execute(String args, FormulaItemHandler tmc) {

		List<String> sp = split(args, ',');
		// Two arguments are still required, although only the first, the area type, is evaluated.
		if (sp.size() != 2) {
			throw new EngineException("函数参数问题:" + "sum" + "(" + args + ")");
		}
		Machine machine = (Machine) tmc.get("__MACHINE_NAME");

		ReportValue type = ComputeEngine.calc(sp.get(0), tmc);// 区域类型

		//返回
		return machine.get(Byte.valueOf(type.toString()), "sum(" + args + ")");
	}

	@Override
	public ReportValue explain(String args, FormulaItemHandler tmc) {
		ReportValue formulaValue = ComputeEngine.explain(args, tmc);
		return new ReportValue(ReportValue.REPORT_VALUE_STRING, "sum(" + formulaValue + ")");
	}
	
	/**
	 * Replaces the second dot-separated part of a sample code with {ITEM_ID}: A04.10.RMB.1 becomes
	 * A04.{ITEM_ID}.RMB.1.
	 */
	public static void main(String[] args) {
		String str = "A04.10.RMB.1";
		int index = str.indexOf(".");
		int index1 = str.indexOf(".",index+1);
		
		String sub = str.substring(0,index);
		String sub1 = str.substring(index1);
		String r = sub+".{ITEM_ID}"+sub1;
		System.out.println(r);
	}
}
