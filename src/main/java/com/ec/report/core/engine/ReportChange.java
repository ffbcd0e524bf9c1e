/*
 * Callback receiving a report id, a value and its formula.
 */
package com.ec.report.core.engine;

public interface ReportChange {
	public void change(String reportid, ReportValue value, String formula);
}
