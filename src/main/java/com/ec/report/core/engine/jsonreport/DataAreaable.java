/*
 * Describes one report data region: an int area array, a type code from -1 for the default report
 * area to 3 for detail, its report id and two row counts.
 */
package com.ec.report.core.engine.jsonreport;

public interface DataAreaable {
	
	public final static int DATA_AREA_REPORT = -1;//报表默认数据区域类型
	public final static int DATA_AREA_CROSSTAB = 0;//交叉报表
	public final static int DATA_AREA_GROUP = 1;//分组报表
	public final static int DATA_AREA_FORM = 2;//表单报表
	public final static int DATA_AREA_DETAIL = 3;//detail报表

	int[] getArea();
	void setArea(int[] area);
	int getAreaType();
	String getReportid();
	int getTotalRow();
	void setTotalRow(int toRow);
	int getOtherRow();
	void setOtherRow(int toRow);
}
