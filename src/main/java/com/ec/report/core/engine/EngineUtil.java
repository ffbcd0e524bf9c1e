/*
 * Computes a report cell's formula and writes the result into the cell, then evaluates the cell's
 * unit the same way when it is not a number; build runs both steps with one FormulaItemHandler.
 */
package com.ec.report.core.engine;

import com.ec.core.util.NumberUtils;
import com.ec.core.util.StringUtil;
import com.ec.report.core.engine.jsonreport.CellDataMetaable;

/**
 * 引擎的工作类
 */
public class EngineUtil {

	private final static void cellValueBuild(CellDataMetaable cell, ReportValue value) {
		String celldate = cell.getData().toString();
		// Blank data stores the ReportValue object itself, not its text.
		if (StringUtil.isBlank(celldate)) {
			cell.setData(value);
		} else {
			// 报表数据中可以用 :v 占位替换计算结果
			cell.setData(celldate.replace(":v", value.toString()));
		}
	}

	private final static void cellUnitBuild(CellDataMetaable cell, FormulaItemHandler fih) {
		String cellUnit = cell.getUnit();
		// A numeric unit is kept; any other unit is treated as a formula and replaced by its
		// computed text.
		if (!NumberUtils.isNumber(cellUnit)) {
			ReportValue value = ComputeEngine.calc(cellUnit,fih);
			cell.setUnit(value.toString());
		}
	}

	/**
	 * 构建报表主体
	 * 
	 * @param formula
	 *            公式
	 * @param cell
	 * @param fih
	 */
	public final static void build(String formula, CellDataMetaable cell, FormulaItemHandler fih) {
		ReportValue rv = ComputeEngine.calc(formula, fih);
		cellValueBuild(cell, rv);
		cellUnitBuild(cell, fih);
	}
	
}
