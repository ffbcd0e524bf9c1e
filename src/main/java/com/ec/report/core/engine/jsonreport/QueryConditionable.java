/*
 * One query condition: a field name, an operator and two values.
 */
package com.ec.report.core.engine.jsonreport;

/**
 * 查询条件
 *
 */
public interface QueryConditionable {

	public String getFiledname();
	public String getOperator();
	public String getFiledValue();
	public String getFiledValue1();
}
