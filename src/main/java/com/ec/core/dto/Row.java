package com.ec.core.dto;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 结果集的一行
 */
public class Row {
	private Columns columns;
	private Object[] values;

	public Row(Columns columns, Object[] values) {
		this.columns = columns;
		this.values = values;
	}

	public Columns getColumns() {
		return columns;
	}

	public Object getValue(String label) {
		Integer i = columns.indexOf(label);
		return i == null ? null : values[i];
	}

	public Map<String, Object> getColumnMap() {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		for (Map.Entry<String, Integer> entry : columns.getColumnMap().entrySet()) {
			map.put(entry.getKey(), values[entry.getValue()]);
		}
		return map;
	}
}
