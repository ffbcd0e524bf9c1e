/*
 * Adapts a JDBC ResultSet to the report engine's DataResultSet. The constructor reads the column
 * layout once. next() advances the cursor and copies the current database row into a Row, and the
 * getters build typed ReportValues from that Row. copy() freezes the current Row into a cursor
 * that cannot advance. Every SQLException is rethrown unchecked.
 */
package com.ec.report.core.engine.dataset;

import com.ec.core.dto.Columns;
import com.ec.core.dto.Row;
import com.ec.core.dto.util.RowListUtil;
import com.ec.report.core.engine.ReportValue;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Objects;

public class JDBCDataSet implements DataResultSet {
	Row row;
	ResultSet rs;
	Columns columns;
	/**
	 * Latches to false once the cursor is exhausted, so later next() calls return false without
	 * touching the ResultSet again.
	 */
	boolean hasMore = true;

	public JDBCDataSet(ResultSet rs) {
		this.rs = rs;
		try {
			this.columns = RowListUtil.makeColumns(rs);
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public boolean next() {
		try {
			// Row is replaced only when a new database row exists, so after the end the last Row
			// stays in place.
			if (hasMore) {
				hasMore = rs.next();
				if (hasMore) {
					row = RowListUtil.makeRow(columns, rs);
				}
			}
			return hasMore;
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public ReportValue getValue(String key, byte type) {
		return getV(row, key, type);
	}

	/**
	 * An unknown key always throws. For the double type, a null value yields 0.0, and any Number
	 * is converted (a BigDecimal 12.50 gives 12.5), while other objects throw. Every other type
	 * yields the value's toString, with null giving an empty string.
	 */
	private static ReportValue getV(Row row, String key, byte type) {
		if (!row.getColumns().contains(key)) {
			throw new RuntimeException("查询数据列中不包含 " + key + " .");
		}
		if (type == ReportValue.REPORT_VALUE_DOUBLE) {
			if (row.getValue(key) == null) {
				return new ReportValue(type, 0d);
			} else {
				Object obj = row.getValue(key);
				if (obj instanceof BigDecimal) {
					return new ReportValue(type, ((BigDecimal) obj).doubleValue());
				} else if (obj instanceof Number) {
					return new ReportValue(type, ((Number) obj).doubleValue());
				} else {
					throw new RuntimeException("不支持的数据类型：" + obj.getClass().getName());
				}
			}
		} else {
			if (row.getValue(key) == null) {
				return new ReportValue(type, "");
			}
			return new ReportValue(type, row.getValue(key).toString());// String
		}
	}

	@Override
	public ReportValue getString(String key) {
		return getS(row, key);
	}

	/**
	 * Unlike getV, a missing column is not an error: it returns the engine's null value, and a
	 * null column value becomes an empty string.
	 */
	private static ReportValue getS(Row row, String key) {
		if (row.getColumns().contains(key)) {
			return new ReportValue(ReportValue.REPORT_VALUE_STRING, Objects.toString(row.getValue(key), ""));// String
		} else {
			return ReportValue.nullValue();
		}
	}

	@Override
	public DataResultSet copy() {
		// Captures the current row so the snapshot keeps it after this data set advances; the
		// snapshot's next() is always false and its copy() returns itself.
		final Row row = this.row;
		return new DataResultSet() {

			@Override
			public boolean next() {
				return false;
			}

			@Override
			public ReportValue getValue(String key, byte type) {
				return getV(row, key, type);
			}

			@Override
			public ReportValue getString(String key) {
				return getS(row, key);
			}

			@Override
			public DataResultSet copy() {
				return this;
			}

			@Override
			public boolean containsKey(String key) {
				return row.getColumnMap().containsKey(key);
			}
		};
	}

	@Override
	public boolean containsKey(String key) {
		return row.getColumns().contains(key);
	}

}
