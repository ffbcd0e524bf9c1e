/*
 * Grid of CellDataMetaable cells stored as rows and read by row index or by row and column, with
 * row and column insertion, trimming and sub-range cloning.
 */
package com.ec.report.core.engine.jsonreport;

import java.util.List;

public interface DataMetaable {
	
	/**
	 * The eight attribute indices match CellDataMetaable.CellIndex position for position; for
	 * example, ATTRIB_FORMULA and GENERATEFORMAT are both 5.
	 */
	public final static int ATTRIB_DATA_TYPE = 0;
	public final static int ATTRIB_DATA_UNIT = 1;
	public final static int ATTRIB_FORMAT = 2;
	public final static int ATTRIB_DATA = 3;
	public final static int ATTRIB_CLASS = 4;
	public final static int ATTRIB_FORMULA = 5;
	public final static int ATTRIB_LIST_DATA = 6;
	public final static int ATTRIB_AREA = 7;// 单元格所属数据区域
	/**
	 *获取第几行数据
	 */
	List<CellDataMetaable> getRow(int row);
	/**
	 *向指定行指定位置插入一行（行指定位置后最后一个删除）
	 */
	void insertRow(int row,int col, int len,int width);
	/**
	 *向指定列指定位置插入一列（列指定位置后最后一个删除）
	 */
	void insertCol(int col,int row, int len,int width);
	/**
	 *获取行的数目（即最多有多少行）
	 */
	int size();
	/**
	 *指定多余行的指定多余单元格必然删除，注意不是行的删除
	 */
	void removeOtherColumn(int col,int size);
	/**
	 *克隆行中的列分別從某一行到某一列
	 */
	List<List<CellDataMetaable>> cloneCells(int startrow,int startcol,int endrow,int endcol);
	
	/**
	 * Writes the cell at row and col, the slot that getRowColumn reads.
	 */
	void set(int row,int col,CellDataMetaable cell);
	
	CellDataMetaable getRowColumn(int row,int col);
}
