package com.ec.report.core.engine.jsonreport;

import java.util.List;

public abstract class CrossNode {
	
	/**
	 * 获取 报表ID
	 * @return
	 */
	public abstract String getReportId();

	/**
	 * 获取行 表头信息
	 * @return
	 */
	public abstract List<CrossCell> getRowCells();

	/**
	 * 获取列 表头信息
	 * @return
	 */
	public abstract List<CrossCell> getColumnCells();
	
	/**
	 * 获取指标信息
	 * @return
	 */
	public abstract List<CrossCell> getMeasCells();
	
}
