/*
 * Builds report data DAOs from TargetSupport entries: each entry's DataSourceConfig type code
 * selects a DAO class and the query builder that QueryBuildEngine returns for that same code. The
 * config's data-source object is then handed to the DAO. The array method repeats the single-entry
 * method per element, so both share the same type rules and failure on unknown codes.
 */
package com.ec.report.core.service;

import com.ec.report.core.dao.ReportDataDAO;
import com.ec.report.core.dao.impl.ReportDataDB2DAO;
import com.ec.report.core.dao.impl.ReportDataMysqlDAO;
import com.ec.report.core.dao.impl.ReportDataOracleDAO;
import com.ec.report.core.dao.impl.ReportDataXcloudDAO;
import com.ec.report.core.engine.QueryBuildEngine;
import com.ec.report.core.engine.TargetSupport;

public class ReportDataDAOFactory{
	/**
	 * Result has the same length and order as ts, so daos[i] serves ts[i]; an empty array gives an
	 * empty array, and an unsupported type in any element aborts the whole call with no partial
	 * result.
	 */
	public static ReportDataDAO[] getReportDataDAO(TargetSupport[] ts){
		ReportDataDAO[] daos = new ReportDataDAO[ts.length];
		for(int i=0;i < ts.length;i++){
			daos[i] = getReportDataDAO(ts[i]);
		}
		return daos;
	}
	/**
	 * The DAO class and its query builder are always chosen by the same type code, so a DAO never
	 * gets another database's builder.
	 */
	public static ReportDataDAO getReportDataDAO(TargetSupport ts){
		DataSourceConfig dsc = ts.getDataSourceConfig();
		ReportDataDAO daos = null;
		// Only ORACLE (1), DB2 (2), XCLOUD (4) and MYSQL (5) have branches; DATASOURCE_HBASE (3)
		// falls to default, so a config with type 3 is rejected here.
		switch(dsc.getType()){
		case DataSourceConfig.DATASOURCE_ORACLE:
			 daos = new ReportDataOracleDAO();
			 daos.setQueryBuild(QueryBuildEngine.getQueryBuild(DataSourceConfig.DATASOURCE_ORACLE));
			break;
		case DataSourceConfig.DATASOURCE_DB2:
			daos = new ReportDataDB2DAO();
			daos.setQueryBuild(QueryBuildEngine.getQueryBuild(DataSourceConfig.DATASOURCE_DB2));
			break;
		case DataSourceConfig.DATASOURCE_XCLOUD:
			 daos = new ReportDataXcloudDAO();
			 daos.setQueryBuild(QueryBuildEngine.getQueryBuild(DataSourceConfig.DATASOURCE_XCLOUD));
			break;
		case DataSourceConfig.DATASOURCE_MYSQL:
			 daos = new ReportDataMysqlDAO();
			 daos.setQueryBuild(QueryBuildEngine.getQueryBuild(DataSourceConfig.DATASOURCE_MYSQL));
			break;
		// Throwing here also guarantees daos is non-null when the data source is assigned below.
		default:
			throw new RuntimeException("不支持的数据源类型");
		}
		// Done once after the switch for every supported type, so each new DAO gets both its query
		// builder and the config's data-source object before it is returned.
		daos.setDataSource(dsc.getDataSource());
		return daos;
	}
}
