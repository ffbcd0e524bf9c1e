/*
 * Contract for turning one query condition into a SQL predicate fragment for a target table.
 */
package com.ec.report.core.engine;

import com.ec.report.core.engine.jsonreport.QueryConditionable;

import java.util.List;

public interface QueryBuilde{
	/**
	 * 生成条件 SQL，条件值以 ? 占位，按序加入 params
	 */
	public String build(QueryConditionable q,TargetSupport ts,List<Object> params);
}
