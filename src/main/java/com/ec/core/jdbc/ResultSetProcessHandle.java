/*
 * Callback that receives a query's ResultSet and may propagate SQLException.
 */
package com.ec.core.jdbc;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * 查询结果集处理
 */
public interface ResultSetProcessHandle {
	public void onProcess(ResultSet resultSet) throws SQLException;
}
