package com.ec.report.core.engine.jsonreport;

import com.ec.report.core.engine.ReportValue;

/**
 * 交叉报表实体节点信息，用于构建拼凑最终的交叉表格输出
 *
 */
public interface CrossCell extends Comparable<CrossCell>{

	/**
	 * @return the area
	 */
	public int[] getArea();


	/**
	 * @return the row
	 */
	public int getRow();

	/**
	 * @return the col
	 */
	public int getCol();

	/**
	 * @return the cell
	 */
	public CellDataMetaable getCell();

	
	/**
	 * @return the sort
	 */
	public String getSort();


	/**
	 * 获取扩展项值，对于 某个标识
	 * @param tag
	 * @return
	 */
	public ReportValue getValue(String tag);

	/**
	 * 设置扩展项值，对于 某个标识
	 * @param tag
	 * @param value
	 */
	public void setValue(String tag, ReportValue value);


}
