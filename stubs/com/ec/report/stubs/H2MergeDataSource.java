package com.ec.report.stubs;

import java.io.PrintWriter;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.sql.DataSource;

/**
 * Stand-in for an Oracle or DB2 server (none can be had here): a DataSource over H2 in
 * MODE=Oracle or MODE=DB2. Every statement goes to H2 as it is, except two forms that only
 * Oracle and DB2 accept, which are rewritten into H2's:
 * 1. "WHEN NOT MATCHED THEN INSERT (T1.col, ...)": the column list loses its "T1." alias;
 * 2. "MERGE INTO (SELECT cols FROM table WHERE cond) T1 USING ... ON (...)": merges into
 *    "table T1" and adds cond, on T1's columns, to the ON condition.
 * A prepared statement's parameters follow their "?" to where the rewrite moved it.
 */
public class H2MergeDataSource implements DataSource {
	private static final Pattern INSERT_LIST = Pattern.compile("(?i)(WHEN NOT MATCHED THEN INSERT\\s*\\()([^)]*)(\\))");
	private static final Pattern MERGE_INTO_QUERY = Pattern.compile(
			"(?is)MERGE INTO\\s*\\(\\s*SELECT .*? FROM (\\S+) WHERE (.*?)\\)\\s*T1\\s+(USING .*? ON\\s*\\()(.*?\\))(\\s*WHEN .*)");
	private static final Pattern CONDITION_COLUMN = Pattern.compile("(?i)(\\w+)(\\s*=|\\s+in\\s*\\()");
	private static final Pattern MARK = Pattern.compile("\\?(\\d+)\\?");

	private final String url;

	/**
	 * @param name in-memory database name
	 * @param mode "Oracle" or "DB2"
	 */
	public H2MergeDataSource(String name, String mode) {
		this.url = "jdbc:h2:mem:" + name + ";MODE=" + mode + ";DB_CLOSE_DELAY=-1";
	}

	public static String rewrite(String sql) {
		Matcher m = MERGE_INTO_QUERY.matcher(sql);
		if (m.matches()) {
			String cond = CONDITION_COLUMN.matcher(m.group(2)).replaceAll("T1.$1$2");
			String on = m.group(4);
			sql = "MERGE INTO " + m.group(1) + " T1 " + m.group(3) + on.substring(0, on.length() - 1)
					+ " AND " + cond + ")" + m.group(5);
		}
		m = INSERT_LIST.matcher(sql);
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			m.appendReplacement(sb, Matcher.quoteReplacement(m.group(1) + m.group(2).replaceAll("(?i)\\bT1\\.", "") + m.group(3)));
		}
		m.appendTail(sb);
		return sb.toString();
	}

	/** For each "?" of sql, counted from 1, the number it has in the rewritten sql. */
	static int[] moves(String sql) {
		String[] parts = sql.split("\\?", -1);
		StringBuilder marked = new StringBuilder(parts[0]);
		for (int i = 1; i < parts.length; i++) {
			marked.append('?').append(i).append('?').append(parts[i]);
		}
		int[] moves = new int[parts.length];
		Matcher m = MARK.matcher(rewrite(marked.toString()));
		for (int n = 1; m.find(); n++) {
			moves[Integer.parseInt(m.group(1))] = n;
		}
		return moves;
	}

	@Override
	public Connection getConnection() throws SQLException {
		return wrap(DriverManager.getConnection(url, "sa", ""), Connection.class, null);
	}

	@Override
	public Connection getConnection(String username, String password) throws SQLException {
		// This stub ignores username and password and always connects as "sa" with an empty
		// password. The DataSource contract connects with the given credentials.
		return getConnection();
	}

	/**
	 * Passes every call on, with the SQL text of the first argument rewritten, and a parameter
	 * index of a prepared statement moved as moves says.
	 */
	private static <T> T wrap(Object target, Class<T> type, int[] moves) {
		InvocationHandler handler = (proxy, method, args) -> {
			int[] statementMoves = null;
			if (args != null && args.length > 0 && args[0] instanceof String) {
				statementMoves = moves((String) args[0]);
				args[0] = rewrite((String) args[0]);
			} else if (moves != null && args != null && args.length > 1 && method.getName().startsWith("set")
					&& method.getParameterTypes()[0] == int.class) {
				args[0] = moves[(Integer) args[0]];
			}
			try {
				Object result = method.invoke(target, args);
				Class<?> returns = method.getReturnType();
				return result instanceof Statement && (returns == Statement.class || returns == PreparedStatement.class)
						? wrap(result, returns, statementMoves) : result;
			} catch (InvocationTargetException e) {
				throw e.getCause();
			}
		};
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, handler));
	}

	@Override
	public PrintWriter getLogWriter() {
		return null;
	}

	@Override
	public void setLogWriter(PrintWriter out) {
	}

	/**
	 * The login timeout is dropped and always reads 0 here. A DataSource is meant to keep it as
	 * its wait limit.
	 */
	@Override
	public void setLoginTimeout(int seconds) {
	}

	@Override
	public int getLoginTimeout() {
		return 0;
	}

	@Override
	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		throw new SQLFeatureNotSupportedException();
	}

	@Override
	public <T> T unwrap(Class<T> iface) throws SQLException {
		throw new SQLException("not a wrapper");
	}

	@Override
	public boolean isWrapperFor(Class<?> iface) {
		return false;
	}
}
