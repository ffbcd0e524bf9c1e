/*
 * Implements ReportService around a ReportDAO field, but the constructor and every method throw
 * java.lang.Error with a message string instead of returning. Creating an instance therefore ends
 * in that Error, so none of the report methods is reached through this class and the field is
 * never set or read.
 */
package com.ec.report.core.service.impl;

import com.ec.report.core.dao.ReportDAO;
import com.ec.report.core.engine.CheckReport;
import com.ec.report.core.engine.ReportContext;
import com.ec.report.core.engine.ReportEngine;
import com.ec.report.core.service.ReportService;

import java.sql.SQLException;

public class ReportServiceImpl implements ReportService{
	/**
	 * Package-private and left unassigned, since the constructor throws before any assignment and
	 * the accessors throw too.
	 */
	ReportDAO reportDAO;

	public ReportServiceImpl() {
		throw new Error("Unresolved compilation problems: \n\tThe import com.ec.report.core.engine.XMLReportEngineUtil cannot be resolved\n\tThe method setReportDAO(ReportDAO) is undefined for the type ReportContext\n\tXMLReportEngineUtil cannot be resolved\n\tXMLReportEngineUtil cannot be resolved\n\tXMLReportEngineUtil cannot be resolved\n\tThe method setReportDAO(ReportDAO) is undefined for the type ReportContext\n\tXMLReportEngineUtil cannot be resolved\n\tThe method setReportDAO(ReportDAO) is undefined for the type ReportContext\n\tThe method doFillContext(String, String, String, ReportContext, Object, Map<String,Object>, ReportChange) in the type ReportEngine is not applicable for the arguments (String, String, String, ReportContext, Object)\n\tThe method setReportDAO(ReportDAO) is undefined for the type ReportContext\n\tThe method doFillObject(String, String, String, ReportContext, Object, Map<String,Object>) in the type ReportEngine is not applicable for the arguments (String, String, String, ReportContext, Object)\n\tThe method getReportBody(Object, ReportContext, Map<String,Object>) in the type ReportEngine is not applicable for the arguments (String, String, String, ReportContext)\n");
	}

	public ReportDAO getReportDAO() {
		throw new Error("Unresolved compilation problem: \n");
	}

	public void setReportDAO(ReportDAO dao) {
		throw new Error("Unresolved compilation problem: \n");
	}

	public void saveReportData(String reportid,String organid,String date,ReportContext context) {
		throw new Error("Unresolved compilation problem: \n");
	}

	public void makeReportData(String[] reportIds,String[]organIds,String reportDate) throws SQLException{
		throw new Error("Unresolved compilation problems: \n\tThe method setReportDAO(ReportDAO) is undefined for the type ReportContext\n\tXMLReportEngineUtil cannot be resolved\n\tXMLReportEngineUtil cannot be resolved\n\tXMLReportEngineUtil cannot be resolved\n");
	}

	public void checkReportFormula(String[] reportIds, String[] organIds,
			String reportDate, String auditxmlid, CheckReport dao)throws Exception {
		throw new Error("Unresolved compilation problems: \n\tThe method setReportDAO(ReportDAO) is undefined for the type ReportContext\n\tXMLReportEngineUtil cannot be resolved\n");
	}
	
	public ReportContext fillContext(String reportid,String organid,String reportdate,ReportEngine engine,Object reportxml){
		throw new Error("Unresolved compilation problems: \n\tThe method setReportDAO(ReportDAO) is undefined for the type ReportContext\n\tThe method doFillContext(String, String, String, ReportContext, Object, Map<String,Object>, ReportChange) in the type ReportEngine is not applicable for the arguments (String, String, String, ReportContext, Object)\n");
	}
	
	public Object fillData(String reportid,String organid,String reportdate,ReportEngine engine,Object data) {
		throw new Error("Unresolved compilation problems: \n\tThe method setReportDAO(ReportDAO) is undefined for the type ReportContext\n\tThe method doFillObject(String, String, String, ReportContext, Object, Map<String,Object>) in the type ReportEngine is not applicable for the arguments (String, String, String, ReportContext, Object)\n");
	}

	public void makeReportData(String reportid, String organid,String reportdate) throws Exception {
		throw new Error("Unresolved compilation problem: \n");
	}
	
	public Object getReportBody(ReportEngine engine,String reportid,String organid,String reportDate,ReportContext context) {
		throw new Error("Unresolved compilation problem: \n\tThe method getReportBody(Object, ReportContext, Map<String,Object>) in the type ReportEngine is not applicable for the arguments (String, String, String, ReportContext)\n");
	}
}
