/*
 * Callback given a JDBC Statement, returning a boolean result to its caller.
 */
package com.ec.core.jdbc;

import java.sql.Statement;

/**
 * 批量执行处理
 */
public interface BatchProcessHandle {
	public boolean doBatch(Statement statement);
}
