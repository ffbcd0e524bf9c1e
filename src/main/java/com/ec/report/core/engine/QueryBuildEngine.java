/*
 * Keeps a static registry that maps a data source type and a condition operator to a QueryBuilde,
 * which renders one WHERE-clause fragment. The static block fills one operator map and registers
 * that same map instance for Oracle, DB2 and XCLOUD, so getQueryBuild returns null for any other
 * type. Each builder turns the field name into a target column and adds values to params in the
 * order of its ? markers.
 */
package com.ec.report.core.engine;

import com.ec.report.core.dao.ReportDAOUtil;
import com.ec.report.core.engine.jsonreport.QueryConditionable;
import com.ec.report.core.service.DataSourceConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QueryBuildEngine {
	/**
	 * The outer key is a DataSourceConfig type code, and every registered type points at the same
	 * inner map, so a change made through one type shows for all of them.
	 */
	private static Map<Integer, Map<String, QueryBuilde>> dsMap = new HashMap<Integer, Map<String, QueryBuilde>>();
	static{
		Map<String, QueryBuilde> oraclequery = new HashMap<String, QueryBuilde>();
		// Serves every single-value comparison. The SQL operator comes from the condition, not the
		// map key, so "notlike" on column C gives "C not like ?" and adds one value.
		oraclequery.put("=", new QueryBuilde() {
			public String build(QueryConditionable q, TargetSupport ts, List<Object> params) {
				String name = getWheresParam(q.getFiledname(), ts);
				params.add(q.getFiledValue());
				return name + " " + q.getOperator().replace("notlike", "not like") + " ?";
			}
		});
		oraclequery.put("!=", oraclequery.get("="));
		
		oraclequery.put("<", oraclequery.get("="));
		oraclequery.put("<=", oraclequery.get("="));
		oraclequery.put(">", oraclequery.get("="));
		oraclequery.put(">=", oraclequery.get("="));
		oraclequery.put("like", oraclequery.get("="));
		oraclequery.put("notlike", oraclequery.get("="));
		oraclequery.put("in", new QueryBuilde() {
			public String build(QueryConditionable q, TargetSupport ts, List<Object> params){
				String name = getWheresParam(q.getFiledname(), ts);
				// Registered under both "in" and "notin", and the condition's operator picks which
				// one is written. ReportDAOUtil.toParams receives params, and its returned text
				// goes inside the parentheses.
				return name + ("notin".equals(q.getOperator()) ? " not in (" : " in (") + ReportDAOUtil.toParams(q.getFiledValue(), params) + ")";
			}
		});
		oraclequery.put("notin", oraclequery.get("in"));
		oraclequery.put("between", new QueryBuilde() {
			public String build(QueryConditionable q, TargetSupport ts, List<Object> params){
				String name = getWheresParam(q.getFiledname(), ts);
				params.add(q.getFiledValue());
				params.add(q.getFiledValue1());
				return name + " between ? and ?";
			}
		});
		// Each of the four interval builders adds the lower bound, then the upper. For "(a,b]"
		// with values 1 and 5 on column C the text is "?<C<=?" and params becomes [1, 5].
		oraclequery.put("(a,b)", new QueryBuilde() {
			public String build(QueryConditionable q,TargetSupport ts, List<Object> params){
				String name = getWheresParam(q.getFiledname(), ts);
				params.add(q.getFiledValue());
				params.add(q.getFiledValue1());
				return "?<"+name+"<?";
			}
		});
		oraclequery.put("[a,b]", new QueryBuilde() {
			public String build(QueryConditionable q, TargetSupport ts, List<Object> params){
				String name = getWheresParam(q.getFiledname(), ts);
				params.add(q.getFiledValue());
				params.add(q.getFiledValue1());
				return "?<=" + name+"<=?";
			}
		});
		oraclequery.put("(a,b]", new QueryBuilde() {
			public String build(QueryConditionable q, TargetSupport ts, List<Object> params){
				String name = getWheresParam(q.getFiledname(), ts);
				params.add(q.getFiledValue());
				params.add(q.getFiledValue1());
				return "?<" + name+"<=?";
			}
		});
		oraclequery.put("[a,b)", new QueryBuilde() {
			public String build(QueryConditionable q, TargetSupport ts, List<Object> params){
				String name = getWheresParam(q.getFiledname(), ts);
				params.add(q.getFiledValue());
				params.add(q.getFiledValue1());
				return "?<=" + name+"<?";
			}
		});
		dsMap.put(DataSourceConfig.DATASOURCE_ORACLE, oraclequery);
		dsMap.put(DataSourceConfig.DATASOURCE_DB2, oraclequery);
		dsMap.put(DataSourceConfig.DATASOURCE_XCLOUD, oraclequery);
	}
	/**
	 * If the field name is missing from the field map, get returns null and this call throws
	 * NullPointerException.
	 */
	private static String getWheresParam(String key,TargetSupport ts){
		return ts.getFiledMap().get(key).getTargetColumnName();
	}
	public static Map<String, QueryBuilde> getQueryBuild(int type){
		return dsMap.get(type);
	}
}
