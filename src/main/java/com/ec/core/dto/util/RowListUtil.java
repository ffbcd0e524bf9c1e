/*
 * Turns JDBC result-set metadata into a Columns index and the current cursor row into a Row keyed
 * by those labels. makeColumns runs first, and makeRow reads whatever row the caller has
 * positioned the cursor on.
 */
package com.ec.core.dto.util;

import com.ec.core.dto.Columns;
import com.ec.core.dto.Row;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 由结果集生成列与行
 */
public class RowListUtil {

	public static Columns makeColumns(ResultSet rs) throws SQLException {
		ResultSetMetaData md = rs.getMetaData();
		Columns columns = new Columns();
		// JDBC metadata numbers columns from 1, so the first label stored gets position 0.
		for (int i = 1; i <= md.getColumnCount(); i++) {
			columns.add(md.getColumnLabel(i));
		}
		return columns;
	}

	public static Row makeRow(Columns columns, ResultSet rs) throws SQLException {
		Map<String, Object> values = new LinkedHashMap<String, Object>();
		for (Map.Entry<String, Integer> entry : columns.getColumnMap().entrySet()) {
			// Stored positions are zero-based but getObject is one-based, so position 0 reads
			// column 1.
			values.put(entry.getKey(), rs.getObject(entry.getValue() + 1));
		}
		return new Row(columns, values);
	}
}
