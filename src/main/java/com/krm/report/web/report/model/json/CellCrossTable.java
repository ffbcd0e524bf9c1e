/*
 * Read-only cross-table cell setting: only getters are declared, and order and aggregate default
 * to 0.
 */
package com.krm.report.web.report.model.json;

/**
 * 交叉表单元格设置：扩展方向（0 指标，1 向下扩展的行头，2 向右扩展的列头）、父单元格、排序与聚合方式
 */
public class CellCrossTable {
	private int row;
	private int col;
	private int extendDirection;
	/**
	 * Both parent arrays stay null when unset, so callers check before indexing.
	 */
	private int[] leftParent;
	private int[] topParent;
	private Integer order = 0;
	private Integer aggregate = 0;

	public int getRow() {
		return row;
	}

	public int getCol() {
		return col;
	}

	public int getExtendDirection() {
		return extendDirection;
	}

	public int[] getLeftParent() {
		return leftParent;
	}

	public int[] getTopParent() {
		return topParent;
	}

	public Integer getOrder() {
		return order;
	}

	public Integer getAggregate() {
		return aggregate;
	}
}
