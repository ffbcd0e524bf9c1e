package com.ec.report.core.engine.json;

import com.ec.report.core.engine.jsonreport.Queryable;

import java.util.Map;

/**
 * 报表JSON数据接口
 * @param <T>
 */
public interface Entryable<T> {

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
	/**
	 * 获取实例类型
	 * @return
	 */
	byte getType();
	
	/**
	 * 获取实例数据
	 * @return
	 */
	T getEntry();
	
	/**
	 * 获取查询条件
	 * @return
	 */
	public Map<String,Queryable> getQueryables();
}
