package com.ec.report.core.dao;

import com.ec.core.dto.RowList;
import com.ec.report.core.engine.ReportData;
import com.ec.report.core.engine.ReportDataBinding;

import java.sql.SQLException;

/**
 * <p>
 * 报表业务数据访问
 * </p>
 * 
 */
 public interface ReportDAO {
	static final String FORMULA_TYPE_1 = "1";
	static final String FORMULA_TYPE_2 = "2";
	static final String FORMULA_TYPE_3 = "3";
	static final String FORMULA_TYPE_4 = "4";
	
	static final String OBTAIN_DATA_FORMULA = "OBTAIN_DATA_FORMULA";
	static final String FORMULA = "FORMULA";
	static final String FORMULA_SIGN = "SIGN";
	

	/**
	 * 为ReportDataBinding提供报表的字段和指标的绑定支持
	 * 
	 * @param reportid
	 * @param rdb
	 */
	public void loadReportData(String reportid,String organid,String reportdate, ReportDataBinding rdb)
			throws Exception;
	
	/**
	 * 为ReportDataBinding提供报表的字段和指标的绑定支持
	 * 
	 * @param reportid
	 * @param rdb
	 * @param startID
	 * @param endID
	 */
	public void loadReportData(String reportid,String organid,String reportdate, ReportDataBinding rdb,
			int startID, int endID) throws Exception;
	
	/**
	 * 根据指标ID获取对应的XML
	 * 
	 * @param reportid
	 * @return
	 */
	public String getReportFormatXML(long reportid);

	/**
	 * 根据指标ID和主体获取对应的XML
	 * 
	 * @param reportid
	 * @return
	 */
	public String getReportFormatXML(String reportid, String organid);
	
	public void saveReportData(String reportid,String organid,String reportdate, ReportData[] reportData) throws SQLException;
	public void saveReportData(String reportid,String organid,String reportdate, ReportData reportData) throws SQLException;
	
	/**
	 * 获取报表中的表达式信息
	 * 
	 * @param reportid
	 * @param organid
	 * @param reportdate
	 * @return
	 * @throws SQLException
	 */
	public RowList getReportFormula(String reportid,String organid,String reportdate) throws SQLException;

}
