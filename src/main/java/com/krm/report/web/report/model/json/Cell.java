/*
 * Mutable report cell holding its position, data, and display and format settings, read and
 * written through CellDataMetaable. String fields default to empty strings rather than null, so
 * getters return "" until set. cloneCell builds a separate Cell with the same field values, while
 * toString shows only the data.
 */
package com.krm.report.web.report.model.json;

import com.ec.report.core.engine.jsonreport.CellDataMetaable;

/**
 * 报表单元格
 */
public class Cell implements CellDataMetaable {
	private Integer dataType = CellDateType.TEXT;
	private String unit = "";
	private String dataFormat = "";
	private Object data = "";
	private String cssClasses = "";
	private String generateFormat = "";
	private String mutiOptionItemKey = "";
	/**
	 * Defaults to "-1" rather than empty, unlike the other string fields.
	 */
	private String dataAreaType = "-1";
	private String persistFormat = "";
	private int row;
	private int col;
	private int aggregate;

	/**
	 * Leaves row and col at 0.
	 */
	public Cell() {
	}

	public Cell(int row, int col) {
		this.row = row;
		this.col = col;
	}

	@Override
	public Integer getDataType() {
		return dataType;
	}

	@Override
	public void setDataType(Integer dataType) {
		this.dataType = dataType;
	}

	@Override
	public String getUnit() {
		return unit;
	}

	@Override
	public void setUnit(String unit) {
		this.unit = unit;
	}

	@Override
	public String getDataFormat() {
		return dataFormat;
	}

	@Override
	public void setDataFormat(String dataFormat) {
		this.dataFormat = dataFormat;
	}

	@Override
	public Object getData() {
		return data;
	}

	@Override
	public void setData(Object data) {
		this.data = data;
	}

	@Override
	public String getCssClasses() {
		return cssClasses;
	}

	@Override
	public void setCssClasses(String cssClasses) {
		this.cssClasses = cssClasses;
	}

	@Override
	public String getGenerateFormat() {
		return generateFormat;
	}

	@Override
	public void setGenerateFormat(String generateFormat) {
		this.generateFormat = generateFormat;
	}

	@Override
	public void setMutiOptionItemKey(String mutiOptionItemKey) {
		this.mutiOptionItemKey = mutiOptionItemKey;
	}

	@Override
	public String getMutiOptionItemKey() {
		return mutiOptionItemKey;
	}

	@Override
	public String getDataAreaType() {
		return dataAreaType;
	}

	@Override
	public void setDataAreaType(String dataAreaType) {
		this.dataAreaType = dataAreaType;
	}

	@Override
	public int getRow() {
		return row;
	}

	@Override
	public int getCol() {
		return col;
	}

	@Override
	public void setRow(int row) {
		this.row = row;
	}

	@Override
	public void setCol(int col) {
		this.col = col;
	}

	@Override
	public String getPersistFormat() {
		return persistFormat;
	}

	@Override
	public void setPersistFormat(String persistFormat) {
		this.persistFormat = persistFormat;
	}

	public void setAggregate(int aggregate) {
		this.aggregate = aggregate;
	}

	@Override
	public CellDataMetaable cloneCell() {
		// The copy is shallow: data is shared by reference, so mutating a mutable data object
		// shows in both cells, while a later setData on one does not.
		Cell cell = new Cell(row, col);
		cell.dataType = dataType;
		cell.unit = unit;
		cell.dataFormat = dataFormat;
		cell.data = data;
		cell.cssClasses = cssClasses;
		cell.generateFormat = generateFormat;
		cell.mutiOptionItemKey = mutiOptionItemKey;
		cell.dataAreaType = dataAreaType;
		cell.persistFormat = persistFormat;
		cell.aggregate = aggregate;
		return cell;
	}

	@Override
	public String toString() {
		// String.valueOf turns null data into "null" instead of throwing.
		return String.valueOf(data);
	}
}
