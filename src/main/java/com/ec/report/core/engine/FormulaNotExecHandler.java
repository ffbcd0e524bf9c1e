/*
 * Wraps another handler so that formula items stay literal text, while functions, the report
 * context and all properties are still served by the wrapped handler. Its date switching methods
 * do nothing and do not forward, so the wrapped handler's report date is left unchanged.
 */
package com.ec.report.core.engine;

import java.util.Map;

public class FormulaNotExecHandler implements FormulaItemHandler {
	FormulaItemHandler fih;
	public FormulaNotExecHandler(FormulaItemHandler fih){
		this.fih = fih;
	}

	@Override
	public ReportValue getValue(String s) {
		return new ReportValue(ReportValue.REPORT_VALUE_STRING, s);
	}

	@Override
	public boolean checkFunction(String s) {
		return fih.checkFunction(s);
	}

	@Override
	public ReportValue execFunction(String name, String s) {
		return fih.execFunction(name, s);
	}

	@Override
	public ReportContext getReportContext() {
		return fih.getReportContext();
	}

	@Override
	public void put(String key, Object value) {
		fih.put(key, value);
	}

	@Override
	public Object get(String key) {
		return fih.get(key);
	}

	@Override
	public boolean containsKey(String key) {
		return fih.containsKey(key);
	}

	@Override
	public Map getProps() {
		return fih.getProps();
	}

	@Override
	public String toString(){
		return "Formula not ExecHandler.";
	}

	@Override
	public void changeNewReportDate(String newdate) {
		//不执行的 执行器不需要这玩意
	}

	@Override
	public void originalReportDate() {
		//不执行的 执行器不需要这玩意
	}
}
