package com.ec.report.core.engine;

public interface CheckReport {
	/**
	 * 汇总后，通知各模块进行校验处理。
	 * @param reportId 报表id
	 * @param organId  机构id
	 * @param reportDate 业务日期
	 * @param itemId 指标id
	 * @param columnName 列名
	 * @param value 值
	 */
	void doReport(String reportId, String organId, String reportDate, 
			String itemId, String columnName, ReportValue value);
}
