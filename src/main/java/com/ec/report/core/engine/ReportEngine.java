package com.ec.report.core.engine;

import java.util.Map;

public interface ReportEngine {
	public Object getReportBody(Object body,ReportContext rc,Map<String, Object> params);
	public ReportContext doFillContext(String reportcode,String goodsco, String goodsdate,ReportContext rc, Object body, Map<String, Object> params,ReportChange rch);
	public Object doFillObject(String reportcode,String goodsco, String goodsdate,ReportContext rc, Object body, Map<String, Object> params);
	public String formulaExplain(String formula, String reportcode, ReportContext rc, Map<String, Object> params,String chinesetype);
	public ReportValue buildReportValue(String formula, String curreportcode,String goodsco, ReportContext rc, Map<String, Object> params);
	public void changeReportContextValue(String reportcode, String organid,String reportdate, ReportContext rc, String appname, String itemid,Map values,ReportChange rch);
}
