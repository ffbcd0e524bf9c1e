/*
 * Pairs an SQL string with its positional parameter array.
 */
package com.ec.core.jdbc;

/**
 * 一条SQL及其参数
 */
public class JdbcSQL {
	private String sql;
	private Object[] params;

	public JdbcSQL(String sql, Object[] params) {
		this.sql = sql;
		// A null array becomes empty, so getParams never returns null; a passed array is kept by
		// reference.
		this.params = params == null ? new Object[0] : params;
	}

	public String getSql() {
		return sql;
	}

	public Object[] getParams() {
		return params;
	}
}
