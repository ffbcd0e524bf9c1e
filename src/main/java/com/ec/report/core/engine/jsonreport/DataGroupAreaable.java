package com.ec.report.core.engine.jsonreport;

public interface DataGroupAreaable extends DataAreaable{

	int[] getArea();
	int getAreaType();
	String getReportid();

	/**
	 * header区域
	 * @return
	 */
	int[] getHeader();
	int[] getHeaderGroup();

	/**
	 * detail区域
	 * @return
	 */
	int[] getDetail();

	/**
	 * group->footer区域
	 * @return
	 */
	int[] getTrailerGroup();

	/**
	 * summary区域
	 * @return
	 */
	int[] getSummary();

	/**
	 * footer区域
	 * @return
	 */
	int[] getFooter();
	
	/**
	 * 分组字段
	 * @return
	 */
	String[][] getGroupstr();
	
	/**
	 * 排序字段
	 * @return
	 */
	String[][] getSortstr();
	
	/**
	 * 是否分页
	 * @return
	 */
	byte ispage();
	
	/**
	 * 分页
	 * @return
	 */
	int[] getPagination();
	
	/**
	 * 分页行数
	 * @return
	 */
	int getPagerowsize();
	
	/**
	 * 当前页
	 * @return
	 */
	int getPagenumber();
	
	boolean islastpage();
	
	void setIslastpage(boolean islastpage);
}
