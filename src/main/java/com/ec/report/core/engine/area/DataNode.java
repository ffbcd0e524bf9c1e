/*
 * Builds a tree for a cross area where each node holds a computed copy of a template cell, the
 * template itself and a type of row, column or measure. putDataNode clones the template, evaluates
 * its generate formula and attaches the result to the parent. Children are keyed by the text of
 * their data, so a later child with equal data replaces the earlier one while keeping its place in
 * order.
 */
package com.ec.report.core.engine.area;

import com.ec.core.util.StringUtil;
import com.ec.report.core.engine.ComputeEngine;
import com.ec.report.core.engine.FormulaItemHandler;
import com.ec.report.core.engine.ReportValue;
import com.ec.report.core.engine.jsonreport.CellDataMetaable;
import com.ec.report.core.engine.jsonreport.CrossCell;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Node of a cross area; child nodes are keyed by their computed data.
 */
public class DataNode {
	public static byte CROSS_ROW = 1;
	public static byte CROSS_COL = 2;
	public static byte CROSS_MEAS = 3;

	private Map<String, DataNode> nodeMap = new LinkedHashMap<String, DataNode>();
	
    private CrossCell crossCell;

	private CellDataMetaable cdm;

	private byte type;

	public DataNode(CellDataMetaable cdm, CrossCell crossCell, byte type) {
		this.cdm = cdm;
		this.crossCell = crossCell;
		this.type = type;
	}

	public CellDataMetaable getCellDataMetaable() {
		return this.cdm;
	}

	public void add(DataNode client) {
		// Calls toString on the data, so a cell with null data throws NullPointerException here.
		this.nodeMap.put(client.getCellDataMetaable().getData().toString(), client);
	}

	public static DataNode putDataNode(FormulaItemHandler fih, CrossCell crossCell, byte type, DataNode parent) {
		
		DataNode datanode = copyCell(fih, crossCell, type);
		if (parent != null) {
			parent.add(datanode);
		}
		return datanode;
	}
	
	/**
	 * The first two area values are joined with no separator, e.g. [1,2] and "A" give "12:A".
	 */
	private static String getDataNodeKey(int[] area, String value) {
		return area[0] + "" + area[1] + ":" + value;
	}
	
	/**
	 * Evaluates the formula only when it is non-blank; otherwise the cloned data is kept as is.
	 */
	private static DataNode copyCell(FormulaItemHandler fih, CrossCell crossCell, byte type) {
		CellDataMetaable c = crossCell.getCell().cloneCell();
		String rowformula = c.getGenerateFormat();
		if (StringUtil.isNotBlank(rowformula)) {
			ReportValue value = ComputeEngine.calc(rowformula, fih);
			c.setData(value);
		}
		return new DataNode(c, crossCell, type);
	}

	public static void main(String[] args) {
	}

}
