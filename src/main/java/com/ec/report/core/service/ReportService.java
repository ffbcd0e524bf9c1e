package com.ec.report.core.service;

import com.ec.report.core.engine.CheckReport;
import com.ec.report.core.engine.ReportContext;
import com.ec.report.core.engine.ReportEngine;

public interface ReportService{
	/**
	 * 获取报表内容
	 * @param engine
	 * @param reportid 报表标识
	 * @param organid 机构标识
	 * @param reportDate 报表日期
	 * @param context 报表上下文
	 * @return
	 */
	public Object getReportBody(ReportEngine engine,String reportid,String organid,String reportDate,ReportContext context);
	/**
	 * 填充报表上下文
	 * @param engine 报表引擎
	 * @param reportid 报表标识
	 * @param organid 机构标识
	 * @param reportDate 报表日期
	 * @param reporttext 报表模板JSONObject
	 * @return 报表上下文
	 */
	public ReportContext fillContext(String reportid,String organid,String reportDate,ReportEngine engine,Object reporttext);
	/**
	 * 填充报表内容
	 * @param engine
	 * @param reportid
	 * @param organid
	 * @param reportDate
	 * @param data
	 * @return
	 */
	public Object fillData(String reportid,String organid,String reportDate,ReportEngine engine,Object data);
	/**
	 * 数据保存
	 * @param reportid
	 * @param organid
	 * @param date
	 * @param context
	 */
	public void  saveReportData(String reportid,String organid,String date,ReportContext context);
	
	/**
	 * 生成汇总报表
	 * @param reportIds 需要汇总的报表id
	 * @param organIds 需要汇总的机构id
	 * @param reportDate
	 * @throws Exception
	 */
	public void  makeReportData(String[] reportIds,String[]organIds,String reportDate)throws Exception;
	
	/**
	 * 生成审核报表
	 * @param reportIds 审核涉及到的报表
	 * @param organIds 涉及到的机构
	 * @param reportDate
	 * @param auditxmlid 审核配置文件id
	 * @throws Exception
	 */
	public void  checkReportFormula(String[] reportIds,String[]organIds,String reportDate,String auditxmlid,CheckReport dao)throws Exception;
	/**
	 * 加载指标值
	 * 
	 * @param reportid
	 * @param organid
	 * @param reportdate
	 * @throws Exception
	 */
	void makeReportData(String reportid, String organid,String reportdate) throws Exception;
}
