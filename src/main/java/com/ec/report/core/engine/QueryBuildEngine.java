package com.ec.report.core.engine;

import com.ec.report.core.engine.jsonreport.QueryConditionable;

import java.util.HashMap;
import java.util.Map;

public class QueryBuildEngine {
	private static Map<Integer, Map<String, QueryBuilde>> dsMap = new HashMap<Integer, Map<String, QueryBuilde>>();
	static{
		Map<String, QueryBuilde> oraclequery = new HashMap<String, QueryBuilde>();
		oraclequery.put("=", new QueryBuilde() {
			public String build(QueryConditionable q, TargetSupport ts) {
				String name = getWheresParam(q.getFiledname(), ts);
				if((ts.getFiledColumnType(q.getFiledname()) == 0)){
					return name + " " + q.getOperator() + " '" + q.getFiledValue()+"'";
				}else{
					return name + " " + q.getOperator() + " " + q.getFiledValue();
				}
			}
		});
		oraclequery.put("!=", oraclequery.get("="));
		oraclequery.put("notin", oraclequery.get("="));
		
		oraclequery.put("<", oraclequery.get("="));
		oraclequery.put("<=", oraclequery.get("="));
		oraclequery.put(">", oraclequery.get("="));
		oraclequery.put(">=", oraclequery.get("="));
		oraclequery.put("like", oraclequery.get("="));
		oraclequery.put("notlike", oraclequery.get("="));
		oraclequery.put("in", new QueryBuilde() {
			public String build(QueryConditionable q, TargetSupport ts){
				String name = getWheresParam(q.getFiledname(), ts);
				return name + " " + q.getOperator() + " (" + q.getFiledValue() + ")";
			}
		});
		oraclequery.put("between", new QueryBuilde() {
			public String build(QueryConditionable q, TargetSupport ts){
				String name = getWheresParam(q.getFiledname(), ts);
				if((ts.getFiledColumnType(q.getFiledname()) == 0)){
					return name + " between '" + q.getFiledValue()+"' and '"+q.getFiledValue1()+"'";
				}else{
					return name + " between " + q.getFiledValue() + " and " + q.getFiledValue1();
				}
			}
		});
		oraclequery.put("(a,b)", new QueryBuilde() {
			public String build(QueryConditionable q,TargetSupport ts){
				String name = getWheresParam(q.getFiledname(), ts);
				if((ts.getFiledColumnType(q.getFiledname()) == 0)){
					return "'"+q.getFiledValue()+"'<"+name+"<'"+q.getFiledValue1()+"'";
				}else{
					return q.getFiledValue()+"<"+name+"<"+q.getFiledValue1();
				}
			}
		});
		oraclequery.put("[a,b]", new QueryBuilde() {
			public String build(QueryConditionable q, TargetSupport ts){
				String name = getWheresParam(q.getFiledname(), ts);
				if((ts.getFiledColumnType(q.getFiledname()) == 0)){
					return "'"+q.getFiledValue()+"'<=" + name+"<='"+q.getFiledValue1()+"'";
				}else{
					return q.getFiledValue()+"<=" + name+"<=" + q.getFiledValue1();
				}
			}
		});
		oraclequery.put("(a,b]", new QueryBuilde() {
			public String build(QueryConditionable q, TargetSupport ts){
				String name = getWheresParam(q.getFiledname(), ts);
				if((ts.getFiledColumnType(q.getFiledname()) == 0)){
					return "'"+q.getFiledValue()+"'<" + name+"<='"+q.getFiledValue1()+"'";
				}else{
					return q.getFiledValue()+"<" + name+"<=" + q.getFiledValue1();
				}
			}
		});
		oraclequery.put("[a,b)", new QueryBuilde() {
			public String build(QueryConditionable q, TargetSupport ts){
				String name = getWheresParam(q.getFiledname(), ts);
				if((ts.getFiledColumnType(q.getFiledname()) == 0)){
					return "'"+q.getFiledValue()+"'<=" + name+"<'"+q.getFiledValue1()+"'";
				}else{
					return q.getFiledValue()+"<=" + name+"<" + q.getFiledValue1();
				}
			}
		});
		dsMap.put(1, oraclequery);
		dsMap.put(2, oraclequery);
		dsMap.put(4, oraclequery);
	}
	private static String getWheresParam(String key,TargetSupport ts){
		return ((RepportTarget) ts.getFiledMap().get(key)).getTargetColumnName();
	}
	public static Map<String, QueryBuilde> getQueryBuild(int type){
		return dsMap.get(type);
	}
}
