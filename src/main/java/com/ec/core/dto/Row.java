/*
 * Holds one result-set row as a label-to-value map, plus the column set it was built from.
 */
package com.ec.core.dto;

import java.util.Map;

/**
 * 结果集的一行，按列标签取值
 */
public class Row {
	private Columns columns;
	private Map<String, Object> values;

	public Row(Columns columns, Map<String, Object> values) {
		this.columns = columns;
		this.values = values;
	}

	public Columns getColumns() {
		return columns;
	}

	public Object getValue(String label) {
		return values.get(label);
	}

	/**
	 * Returns the values map itself, not the label index held by Columns.
	 */
	public Map<String, Object> getColumnMap() {
		return values;
	}
}
