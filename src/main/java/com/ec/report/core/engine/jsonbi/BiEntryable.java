/*
 * Extends Entryable with a map of Queryable objects keyed by String, and defines byte type codes 1
 * for table and 2 for graph.
 */
package com.ec.report.core.engine.jsonbi;

import com.ec.report.core.engine.json.Entryable;
import com.ec.report.core.engine.jsonreport.Queryable;

import java.util.Map;

/**
 * 报表JSON数据接口
 */
public interface BiEntryable extends Entryable{

	/**
	 * 实例类型
	 * 简单表格模块
	 */
	public static final byte ENTRY_TYPE_TABLE = 1;
	/**
	 * 实例类型
	 * 图形
	 */
	public static final byte ENTRY_TYPE_GRAPH = 2;

	public Map<String,Queryable> getQueryables();
}
