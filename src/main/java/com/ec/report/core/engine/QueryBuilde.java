package com.ec.report.core.engine;

import com.ec.report.core.engine.jsonreport.QueryConditionable;

public interface QueryBuilde{
	public String build(QueryConditionable q,TargetSupport ts);
}
