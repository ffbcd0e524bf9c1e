package com.ec.report.core.service;

import com.ec.report.core.engine.EntryProcess;
import com.ec.report.core.engine.Formula;
import com.ec.report.core.engine.FormulaItemHandler;
import com.ec.report.core.engine.Hook;
import com.ec.report.core.engine.ReportChange;
import com.ec.report.core.engine.ReportDataBinding;
import com.ec.report.core.engine.ReportValue;
import com.ec.report.core.engine.TargetSupport;
import com.ec.report.core.engine.jsonreport.Queryable;
import com.ec.report.core.engine.jsonreport.process.DataProcessHandle;

import java.util.List;
import java.util.Map;
import java.util.Set;

public interface ReportDataService{
	public void setReportDataDAOFactory(ReportDataDAOFactory dss);
	public ReportDataDAOFactory getReportDataDAOFactory();
	
	/**
	 * 获取报表内容
	 * @param target
	 * @param reporttext
	 * @param context
	 * @return
	 */
	public Object getReportBody(Targetable target,Object reporttext,Map<String,Object> context);
	
	/**
	 * 数据保存
	 * @param reportid
	 * @param organid
	 * @param date
	 * @param htmlStr
	 * @param context
	 */
	public void  saveReportData(Targetable target,String reportid,String organid,String date,Map<String,Object> context,Map<String,Object> htmlStr,ReportChange change);
	/**
	 * 数据加载
	 * @param columns 取数的列
	 * @param groups 分组
	 * @param ts 数据实际节点信息
	 * @param fih 可能涉及其他表的取数
	 */
	public void loadReportData(EntryProcess dph,List<String> columns, Queryable querys, List<String> groups, List<String[]> orders,TargetSupport[] ts,FormulaItemHandler fih);
	public void loadReportData(DataProcessHandle dph,Queryable dataTable, String[][] groups, List<String[]> orders,TargetSupport[] ts,FormulaItemHandler fih);
	
	/**
	 * 加载指标
	 * @param reportid
	 * @param organid
	 * @param ts
	 * @param rdb
	 * @param dataDate 业务数据日期
	 */
	public void loadReportData(String reportid, String organid,String dataDate,TargetSupport ts, ReportDataBinding rdb,FormulaItemHandler fih);
	/**
	 * 根据审核机构批量计算公式
	 * @param reportid
	 * @param organid
	 * @param formula 格式 xmlindexpos,formulaString
	 * @param date
	 */
	public void generateReportData(Targetable target,String reportid,String organid,String[][] formula,String date,ReportChange change);
	/**
	 * 根据被审报表批量处理
	 * @param reportId 被审报表id
	 * @param reportdate 被审日期
	 * @param pOrganId 父机构
	 * @param subOrganIds 子机构
	 * @param ts
	 * @param colMap 需要汇总的列以及汇总方式
	 */
	public void sumReportData(String reportId,String reportdate,String pOrganId,String subOrganIds,TargetSupport ts,Map<String,String> colMap);
	
	/**
	 * 根据链接地址表达式 取数的解释
	 * @param organid
	 * @param date
	 * @param context
	 * @param formula
	 * @return
	 */
	public String getFormulaExplain(Targetable target,String organid,String date,Map<String,Object> context,String formula);
	
	/**
	 * 根据链接地址表达式拆解为symbol->expression
	 * @param formula
	 * @return 
	 */
	public Set<String> explainExpression(String formula);
	/**
	 * 表达式分解
	 * @param formula
	 * @return
	 */
	public List<String> decompose(String formula);
	/**
	 * 生成ReportValue执行直接方法
	 * @param organid
	 * @param date
	 * @return
	 */
	public Hook<ReportValue,String> makeReportValueHook(String organid,String date,Targetable target,Map<String,Object> props);
	
	/**
	 * 表达式解析
	 * @param formula
	 * @return
	 */
	public List<Formula> analyze(String formula);
	
	/**
	 * 重新计算公式生成
	 * @param organid
	 * @param date
	 * @param props
	 * @return
	 */
	public Hook<ReportValue,String>  makeRecalculateHook(String organid,String date,Targetable target,Map<String,Object> props);
}
