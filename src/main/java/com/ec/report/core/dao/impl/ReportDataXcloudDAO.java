/*
 * Xcloud data access that reports its data source type but rejects report data saving and summing.
 */
package com.ec.report.core.dao.impl;

import com.ec.report.core.dao.ReportDataDAO;
import com.ec.report.core.engine.ReportData;
import com.ec.report.core.engine.TargetSupport;
import com.ec.report.core.service.DataSourceConfig;

import java.sql.SQLException;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ReportDataXcloudDAO extends ReportDataBaseDAO implements ReportDataDAO {
	private static final Logger logger = LoggerFactory.getLogger(ReportDataXcloudDAO.class);
	@Override
	public int getType() {
		return DataSourceConfig.DATASOURCE_XCLOUD;
	}
	
	@Override
	public void saveReportData(String reportid, String organid, String reportdate, ReportData rd) throws Exception  {
		// Always throws RuntimeException, so saves must not be routed to an Xcloud data source.
		throw new RuntimeException("saveReportData: Xcloud 不支持此操作.");
	}

	@Override
	public void sumReportData(String reportid, String organid, String subOrganIds, String reportdate, TargetSupport ts, Map<String, String> colMap) throws Exception, SQLException  {
		// Throws before using any argument, so summing is likewise unavailable for Xcloud.
		throw new RuntimeException("sumReportData: Xcloud 不支持此操作.");
	}

}
