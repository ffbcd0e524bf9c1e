/*
 * Keeps result-set column labels in order, mapping each to a zero-based position that row building
 * adds one to for JDBC.
 */
package com.ec.core.dto;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 结果集的列，按驱动给出的列标签索引
 */
public class Columns {
	private Map<String, Integer> indexMap = new LinkedHashMap<String, Integer>();

	public void add(String label) {
		// The position is the map size before insertion, so the first label gets 0.
		indexMap.put(label, indexMap.size());
	}

	public boolean contains(String label) {
		return indexMap.containsKey(label);
	}

	public Map<String, Integer> getColumnMap() {
		return indexMap;
	}
}
