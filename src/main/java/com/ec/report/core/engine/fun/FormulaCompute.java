/*
 * Declares a formula function whose compute method takes a handler and string arguments and
 * returns a ReportValue.
 */
package com.ec.report.core.engine.fun;

import com.ec.report.core.engine.FormulaItemHandler;
import com.ec.report.core.engine.ReportValue;

import java.util.List;

public interface FormulaCompute {

	public ReportValue compute(FormulaItemHandler cr, List<String> args);
}
