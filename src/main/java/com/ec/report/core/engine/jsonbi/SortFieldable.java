package com.ec.report.core.engine.jsonbi;

/**
 * 排序字段接口
 */
public interface SortFieldable {

	/**
	 * 排序字段
	 * 类型 Formula
	 * @return
	 */
	String getField();

	/**
	 * 排序方式
	 * @return
	 */
	int getOrder();
}
