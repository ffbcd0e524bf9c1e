package com.ec.report.core.dao;

import com.ec.core.dto.RowList;
import com.ec.report.core.engine.TargetSupport;

import java.sql.SQLException;

public interface ReportInfoDAO {
	static final String FORMULA_TYPE_1 = "1";
	static final String FORMULA_TYPE_2 = "2";
	static final String FORMULA_TYPE_3 = "3";
	static final String FORMULA_TYPE_4 = "4";
	
	static final String OBTAIN_DATA_FORMULA = "OBTAIN_DATA_FORMULA";
	static final String FORMULA = "FORMULA";
	static final String FORMULA_SIGN = "SIGN";
	
	
	/**
	 * 获取指定报表信息
	 * @param reportid
	 * @param organid
	 * @return
	 */
	public TargetSupport getTargetSupport(String reportid, String organid);
	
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
