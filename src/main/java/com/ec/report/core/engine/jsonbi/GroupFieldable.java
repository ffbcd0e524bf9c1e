package com.ec.report.core.engine.jsonbi;

/**
 * 维度或指标接口
 */
public interface GroupFieldable {

	/**
	 * 指标或维度字段
	 * 
	 * @return
	 */
	String getField();

	/**
	 * 指标或维度属性
	 * 
	 * @return
	 */
	int getProperty();

	/**
	 * 指标或维度聚合方式
	 * 
	 * @return
	 */
	int getAggregate();

	/**
	 * 环比类型
	 * 
	 * @return
	 */
	int getRatio();
}
