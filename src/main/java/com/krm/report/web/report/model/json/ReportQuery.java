/*
 * Query settings for one report, holding an organization id, a report date, the field names they
 * apply to and a map of named conditions. All strings start empty, and the condition map keeps
 * insertion order.
 */
package com.krm.report.web.report.model.json;

import com.ec.report.core.engine.jsonreport.QueryConditionable;
import com.ec.report.core.engine.jsonreport.Queryable;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 报表数据查询：机构、报表日期与查询条件
 */
public class ReportQuery implements Queryable {
	private String organid = "";
	private String organidFiled = "";
	private String reportDate = "";
	private String reportDateFiled = "";
	private Map<String, QueryCondition> conditionMap = new LinkedHashMap<String, QueryCondition>();

	@Override
	public Map<String, QueryConditionable> getConditionMap() {
		// Copies into a new LinkedHashMap typed to the interface, keeping key order; changes to
		// the copy leave this map untouched.
		return new LinkedHashMap<String, QueryConditionable>(conditionMap);
	}

	@Override
	public String getReportDate() {
		return reportDate;
	}

	@Override
	public String getOrganid() {
		return organid;
	}

	@Override
	public void setOrganid(String organid) {
		this.organid = organid;
	}

	@Override
	public void setOrganidFiled(String organidfiled) {
		this.organidFiled = organidfiled;
	}

	@Override
	public String getOrginFiled() {
		// Returns the value stored by setOrganidFiled.
		return organidFiled;
	}

	@Override
	public String getReportDateFiled() {
		return reportDateFiled;
	}

	@Override
	public void setReportDate(String reportDate) {
		this.reportDate = reportDate;
	}

	@Override
	public void setReportDatefiled(String reportDateFiled) {
		this.reportDateFiled = reportDateFiled;
	}
}
