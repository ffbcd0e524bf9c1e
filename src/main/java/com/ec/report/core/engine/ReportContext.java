/*
 * Caches loaded report data per organ, report and date, and loads it on first lookup through the
 * ReportDataService. The public bind gets a TargetSupport from the Targetable and gives the
 * service a ReportDataBinding callback. The service then calls the private bind methods, which
 * create or reuse the ReportData for the key. The service, Targetable and formula handler must be
 * set before any bind or lookup.
 */
package com.ec.report.core.engine;

import com.ec.report.core.engine.jsonreport.Queryable;
import com.ec.report.core.engine.jsonreport.process.DataProcessHandle;
import com.ec.report.core.service.ReportDataService;
import com.ec.report.core.service.Targetable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReportContext {
	private Map<String, ReportData> reportMap = new HashMap<String, ReportData>();
	private ReportDataService reportDataService;
	private Targetable targetable;
	/**
	 * Only stored and returned here; nothing in this class reads it.
	 */
	private int currentRowNumber;
	private FormulaItemHandler fih;
	public ReportDataService getReportDataService() {
		return reportDataService;
	}

	public void setReportDataService(ReportDataService reportDataService) {
		this.reportDataService = reportDataService;
	}
	
	public void setFormulaItemHandler(FormulaItemHandler fih){
		this.fih = fih;
	}
	
	public FormulaItemHandler getFormulaItemHandler(){
		return fih;
	}

	public Targetable getTargetable() {
		return targetable;
	}

	public void setTargetable(Targetable targetable) {
		this.targetable = targetable;
	}
	
	public int getCurrentRowNumber() {
		return currentRowNumber;
	}

	public void setCurrentRowNumber(int currentRowNumber) {
		this.currentRowNumber = currentRowNumber;
	}

	private void bind(String reportid,String organid,String reportdate,String tiemid,Map map){
		ReportData rd = null;
		String key = ReportContext.buildReportkey(reportid, organid, reportdate);
		if(reportMap.containsKey(key)){
			rd = reportMap.get(key);
		}else{
			rd = new ReportData();
			reportMap.put(key, rd);
		}
		rd.bind(reportid, tiemid, map);
	}
	
	private void bind(String reportid,String organid,String reportdate, TargetSupport ts){
		String key = ReportContext.buildReportkey(reportid, organid, reportdate);
		ReportData rd = null;
		if(reportMap.containsKey(key)){
			rd = reportMap.get(key);
		}else{
			rd = new ReportData();
			reportMap.put(key, rd);
		}
		rd.bind(ts);
	}
	
	public void bind(final String reportid,final String organid,final String reportdate){
		// bindData takes the report id from its callback argument but organ and date from this
		// call. So an item for another report is stored under that report's key with this call's
		// organ and date. bindTargetSupport uses this call's report id.
		ReportDataBinding rb = new ReportDataBinding() {
			public void bindData(String reportid, String tiemid, Map map) {
				bind(reportid, organid, reportdate, tiemid, map);
			}

			public void bindTargetSupport(TargetSupport ts) {
				bind(reportid, organid, reportdate, ts);
			}
		};
		TargetSupport ts = getTargetable().getTargetSupport(reportid,organid,reportdate);
		getReportDataService().loadReportData(reportid,organid,reportdate,ts,rb,fih);
	}
	
	/**
	 * Organ comes first: report R1, organ A, date D gives "A.R1.D".
	 */
	public static String buildReportkey(String report,String organid,String reportdate){
		return organid + "." + report + "." + reportdate;
	}
	
	public ReportValue lookup(String reportid,String organid,String reportdate,String filed){
		String key = ReportContext.buildReportkey(reportid, organid, reportdate);
		// Loads lazily on a miss. If loading binds nothing under this key, get returns null and
		// the next line throws NullPointerException.
		if(!reportMap.containsKey(key)){
			bind(reportid,organid,reportdate);
		}
		return reportMap.get(key).loopup(filed);
	}
	
	/**
	 * Unlike the single-value lookup, these overloads cache nothing. They get one TargetSupport
	 * per query target and pass it to the service along with the handler.
	 */
	public void lookup(String reportid, String organid, String reportdate, DataProcessHandle dph, Queryable querys, List<String[]> orders, String[][] groupss){
		TargetSupport[] ts = getTargetable().getTargetSupport(reportid, querys);
		getReportDataService().loadReportData(dph, querys, groupss, orders, ts, getFormulaItemHandler());
	}
	
	public void lookup(String reportid,EntryProcess dph, List<String> columns, Queryable querys, List<String> groups, List<String[]> orders){
		TargetSupport[] ts = getTargetable().getTargetSupport(reportid, querys);
		reportDataService.loadReportData(dph, columns, querys, groups, orders, ts,getFormulaItemHandler());
	}
	
	public ReportData getReportData(String key){
		return reportMap.get(key);
	}
}
