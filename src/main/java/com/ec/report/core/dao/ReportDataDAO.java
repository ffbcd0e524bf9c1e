package com.ec.report.core.dao;

import com.ec.report.core.engine.EntryProcess;
import com.ec.report.core.engine.FormulaItemHandler;
import com.ec.report.core.engine.QueryBuilde;
import com.ec.report.core.engine.ReportData;
import com.ec.report.core.engine.ReportDataBinding;
import com.ec.report.core.engine.TargetSupport;
import com.ec.report.core.engine.jsonreport.Queryable;

import java.util.List;
import java.util.Map;

/**
 * <p>
 * 报表业务数据访问
 * </p>
 * 
 */
 public interface ReportDataDAO {


	/**
	 * 获取数据库类型
	 * @return
	 */
	public int getType();
	
	public void setQueryBuild(Map<String, QueryBuilde> querbuilerMap);
	
	/**
	 * 获取数据源
	 * @return
	 */
	public Object getDataSource();
	
	public void setDataSource(Object obj);

	/**
	 * 为ReportDataBinding提供报表的字段和指标的绑定支持
	 * 
	 * @param reportid
	 * @param rdb
	 */
	public void loadReportData(String reportid,String organid,String reportdate, TargetSupport ts,ReportDataBinding rdb,final FormulaItemHandler fih)
			throws Exception;
	
	
	/**
	 * 为ReportDataBinding提供报表的字段和指标的绑定支持
	 * @param reportid
	 * @param rdb
	 * @return 执行SQL
	 */
	public String loadReportData(TargetSupport ts, EntryProcess entryprocess,Queryable querys,String[][] groupss,List<String[]> orders,final FormulaItemHandler fih,boolean pdb)
			throws Exception;
	
	/**
	 * 为ReportDataBinding提供报表的字段和指标的绑定支持
	 * @param ts
	 * @param entryprocess
	 * @param gropFormula
	 * @param querys
	 * @param groups
	 * @param orders
	 * @param fih
	 * @return
	 * @throws Exception
	 */
	public String loadReportData(TargetSupport ts, EntryProcess entryprocess,List<String> gropFormula,Queryable querys,List<String> groups,List<String[]> orders,final FormulaItemHandler fih)
			throws Exception;
	
	
	public void saveReportData(String reportid,String organid,String reportdate, ReportData reportData) throws Exception ;
	
	
	/**
	 * 常用方法
	 * 
	 * @param reportid
	 * @param organid
	 * @param reportdate
	 * @param currency
	 */
	public void sumReportData(String reportid,String organid,String reportdate,String currency, TargetSupport ts,Map<String,String> columnMap)throws Exception;
	

}
