/*
 * Engine contract for a report given by code, organ and date. An engine fills a ReportContext,
 * produces the filled body object, and explains or evaluates formula strings into ReportValue
 * results. It also changes a context value from a formula and new value text.
 */
package com.ec.report.core.engine;

import java.util.Map;

public interface ReportEngine {
	public Object getReportBody(Object body,ReportContext rc,Map<String, Object> params);
	public ReportContext doFillContext(String reportcode,String organid, String reportdate,ReportContext rc, Object body, Map<String, Object> params,ReportChange rch);
	public Object doFillObject(String reportcode,String organid, String reportdate,ReportContext rc, Object body, Map<String, Object> params);
	public String formulaExplain(String organid, String reportdate, ReportContext rc, Map<String, Object> params,String formula);
	public ReportValue buildReportValue(String organid, String reportdate,String formula, ReportContext rc, Map<String, Object> params);
	public void changeReportContextValue(String reportcode, String organid,String reportdate, ReportContext rc, String formula, String newvalue,Map params,ReportChange rch);
}
