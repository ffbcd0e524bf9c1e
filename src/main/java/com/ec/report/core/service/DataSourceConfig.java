/*
 * Describes a report data source by an integer type code and the object that reaches it, so
 * callers can choose matching data-access code.
 */
package com.ec.report.core.service;

public interface DataSourceConfig{
	public static final int DATASOURCE_ORACLE = 1;
	public static final int DATASOURCE_DB2 = 2;
	public static final int DATASOURCE_HBASE = 3;
	public static final int DATASOURCE_XCLOUD = 4;
	public static final int DATASOURCE_MYSQL = 5;
	
	/**
	 * 返回数据源的类型
	 * @return
	 */
	public int getType();
	
	/**
	 * 返回可以使用的数据源对象
	 * @return
	 */
	public Object getDataSource();
}
