/*
 * One filter condition of field name, operator and two values, read through QueryConditionable.
 */
package com.krm.report.web.report.model.json;

import com.ec.report.core.engine.jsonreport.QueryConditionable;

/**
 * 查询条件：字段、运算符与值
 */
public class QueryCondition implements QueryConditionable {
	/**
	 * Null until set, while the operator defaults to "=" and both values to empty strings.
	 */
	private String filedname;
	private String operator = "=";
	private String filedValue = "";
	private String filedValue1 = "";

	@Override
	public String getFiledname() {
		return filedname;
	}

	@Override
	public String getOperator() {
		return operator;
	}

	@Override
	public String getFiledValue() {
		return filedValue;
	}

	@Override
	public String getFiledValue1() {
		return filedValue1;
	}
}
