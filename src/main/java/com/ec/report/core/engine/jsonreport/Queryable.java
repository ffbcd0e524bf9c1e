/*
 * Query settings for a report: a condition map keyed by String, plus a report date and an organ
 * id, each paired with a field name.
 */
package com.ec.report.core.engine.jsonreport;

import java.util.Map;

/**
 * The setter setOrganidFiled pairs with the getter getOrginFiled, and setReportDatefiled with
 * getReportDateFiled, so an implementation must match the differing spellings.
 */
public interface Queryable {
	/**
	 * 获取条件map
	 * @return
	 */
	public Map<String,QueryConditionable> getConditionMap();
	
	/**
	 * 获取reportdate
	 * @return
	 */
	public String getReportDate();
	
	/**
	 * 获取organid
	 * @return
	 */
	public String getOrganid();
	/**
	 * 设置organid
	 */
	public void setOrganid(String organid);
	/**
	 * 设置organidfiled
	 */
	public void setOrganidFiled(String organidfiled);
	
	/**
	 * 获取OrginFiled
	 * @return
	 */
	public String getOrginFiled();
	
	/**
	 * 获取ReportDateFiled
	 * @return
	 */
	public String getReportDateFiled();
	
	/**
	 * 设置reportdate
	 */
	public void setReportDate(String reportDate);
	
	/**
	 * 设置reportdatefiled
	 */
	public void setReportDatefiled(String reportDateFiled);
}
