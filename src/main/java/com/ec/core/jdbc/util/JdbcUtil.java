/*
 * Runs parameterised SQL over one connection that getConnection opens from the data source on
 * first use and keeps in conn. Every query, update and batch shares that connection until close
 * releases it and clears the field, so the next call opens a new one. prepare binds the parameters
 * and the timeout, and each executor closes its own statement and result set but leaves the
 * connection open.
 */
package com.ec.core.jdbc.util;

import com.ec.core.jdbc.BatchProcessHandle;
import com.ec.core.jdbc.JdbcSQL;
import com.ec.core.jdbc.ResultSetProcessHandle;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Arrays;

import javax.sql.DataSource;

/**
 * JDBC 执行工具，需要时取得连接，close() 后再用会重新取得连接
 */
public class JdbcUtil {
	private DataSource ds;
	private int timeout;
	/**
	 * Null until the first statement is prepared, and null again after close.
	 */
	private Connection conn;

	/**
	 * @param ds 数据源
	 * @param timeout 查询超时时间（毫秒）
	 */
	public JdbcUtil(DataSource ds, int timeout) {
		this.ds = ds;
		this.timeout = timeout;
	}

	public static JdbcSQL createJdbcSQL(String sql) {
		return new JdbcSQL(sql, null);
	}

	public static JdbcSQL createJdbcSQL(String sql, Object[] params) {
		return new JdbcSQL(sql, params);
	}

	public static String asString(JdbcSQL js) {
		// Parameters are appended only when there are any: sql "select ?" with params [5] prints
		// "select ? [5]".
		return js.getParams().length == 0 ? js.getSql() : js.getSql() + " " + Arrays.toString(js.getParams());
	}

	private Connection getConnection() throws SQLException {
		if (conn == null) {
			conn = ds.getConnection();
		}
		return conn;
	}

	private PreparedStatement prepare(JdbcSQL js) throws SQLException {
		PreparedStatement ps = getConnection().prepareStatement(js.getSql());
		try {
			ps.setQueryTimeout(seconds());
			for (int i = 0; i < js.getParams().length; i++) {
				// JDBC parameter indexes start at 1, so array element i binds to index i + 1.
				ps.setObject(i + 1, js.getParams()[i]);
			}
		} catch (SQLException | RuntimeException e) {
			// The caller never receives ps when binding fails, so it is closed here before the
			// error is rethrown.
			ps.close();
			throw e;
		}
		return ps;
	}

	/**
	 * 超时秒数，不足一秒按一秒（0 表示不限时）
	 */
	private int seconds() {
		// Integer ceiling: 1500 ms gives (1500 + 999) / 1000 = 2 seconds, 2000 ms gives 2, and 1
		// ms gives 1.
		return (timeout + 999) / 1000;
	}

	public void executeQuery(JdbcSQL js, ResultSetProcessHandle handle) throws SQLException {
		try (PreparedStatement ps = prepare(js); ResultSet rs = ps.executeQuery()) {
			handle.onProcess(rs);
		}
	}

	/**
	 * @return 第一行第一列的整数值
	 */
	public int executeQuery(JdbcSQL js) throws SQLException {
		try (PreparedStatement ps = prepare(js); ResultSet rs = ps.executeQuery()) {
			// An empty result yields 0, and getInt also reads SQL NULL as 0.
			return rs.next() ? rs.getInt(1) : 0;
		}
	}

	public int executeUpdate(JdbcSQL js) throws SQLException {
		try (PreparedStatement ps = prepare(js)) {
			return ps.executeUpdate();
		}
	}

	public boolean executeBatchUpdate(BatchProcessHandle handle) throws SQLException {
		// A plain Statement with no bound parameters; the handle adds the work and its boolean is
		// returned unchanged.
		try (Statement st = getConnection().createStatement()) {
			st.setQueryTimeout(seconds());
			return handle.doBatch(st);
		}
	}

	public void close() {
		if (conn != null) {
			try {
				conn.close();
			} catch (SQLException e) {
				throw new RuntimeException(e);
			} finally {
				// Cleared in finally so that even a failed close leaves the next call to open a
				// new connection.
				conn = null;
			}
		}
	}
}
