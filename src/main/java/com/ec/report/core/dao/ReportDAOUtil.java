/*
 * Turns formula strings of the form fun({field}) into SQL fragments, mapping each field to a table
 * column through TargetSupport.getTableColumnName. formulaToSql is the building block: the select,
 * select-list and group-by helpers join its output, and getOrderBys repeats the same parse on the
 * first element of each order pair. getWheres and toParams emit ? placeholders while appending
 * values to a caller-owned params list, so list order matches placeholder order. buildSQL replaces
 * ${name} variables in SQL text with values that ComputeEngine computes against the
 * FormulaItemHandler.
 */
package com.ec.report.core.dao;

import com.ec.core.util.StringUtil;
import com.ec.core.util.param.FlagAnalyze;
import com.ec.core.util.param.FlagParms;
import com.ec.report.core.engine.ComputeEngine;
import com.ec.report.core.engine.FormulaItemHandler;
import com.ec.report.core.engine.QueryBuilde;
import com.ec.report.core.engine.RepportTarget;
import com.ec.report.core.engine.TargetSupport;
import com.ec.report.core.engine.fun.BaseFunction;
import com.ec.report.core.engine.jsonreport.QueryConditionable;
import com.ec.report.core.engine.jsonreport.Queryable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * DAO工具类 
 */
public class ReportDAOUtil {

	/**
	 * 从公式中获取字段，获取"{name}"中的name字段
	 * @param ss
	 * @return
	 */
	public final static String getFormulaFiled(String ss)
	{
		// Only the first "{" and the first "}" are used, so "sum({amt})" yields "amt"; if either
		// brace is missing the result is "".
		int begin = ss.indexOf("{");
		int end = ss.indexOf("}");
		if (begin == -1 || end == -1)
			return "";
		return ss.substring(begin + 1,end);
	}
	
	/**
	 * 获取函数名称
	 * @param ss
	 * @return
	 */
	private final static String formulaFunctionName(String ss)
	{
		// Everything before the first "(" is the function name, so "sum({amt})" gives "sum" and
		// "{amt}" gives "".
		int begin = ss.indexOf("(");
		if (begin == -1)
			return "";
		return ss.substring(0,begin);
	}
	
	/**
	 * 将公式转化为SQL
	 * @param ss
	 * @param ts
	 * @return
	 */
	public final static String formulaToSql(String ss,TargetSupport ts)
	{
		// A blank formula yields an empty fragment rather than a column lookup.
		if(StringUtil.isBlank(ss))return "";
		String fun = formulaFunctionName(ss);
		String filed = getFormulaFiled(ss);
		
		// "sum({amt})" becomes "sum(" plus the column mapped for amt plus ")"; "{amt}" becomes
		// just that column.
		if (fun.length()>0)
		 return fun + "(" + ts.getTableColumnName(filed) + ")";
		else return ts.getTableColumnName(filed);
	}
	
	/**
	 * 将公式字符串转换为查询字符串
	 * @param list
	 * @param ts
	 * @return
	 */
	public final static String formulasToSelectSql(List<String> list,TargetSupport ts)
	{
		// Fragments are comma-joined in list order; an empty list gives "".
		StringBuffer sb = new StringBuffer();
		for(String s : list)
		{
			if (sb.length()>0)sb.append(",");
			sb.append(formulaToSql(s,ts));
		}
		return sb.toString();
	}
	
	/**
	 * 将公式字符串转换为字符串数组
	 * @param list
	 * @param ts
	 * @return
	 */
	public final static List<String> formulasToSelects(List<String> list,TargetSupport ts)
	{
		// Same conversion as formulasToSelectSql, but each fragment is kept as its own entry.
		List<String> cs = new ArrayList<String>();
		for(String s : list)
		{
			cs.add(formulaToSql(s,ts));
		}
		return cs;
	}
	
	
	/**
	 * 将公式转化为分组查询 SQL
	 * @param list
	 * @param ts
	 * @return
	 */
	public final static String formulasToGroupSql(List<String> list,TargetSupport ts)
	{
		String s = formulasToSelectSql(list,ts);
		
		// An empty result adds no group-by clause, so callers can append the return value
		// unconditionally.
		if (s.length()>0)
			return " group by "+s;
		else return "";
	}
	
	
	/**
	 * 转换带有变量的SQL
	 * @param pastr
	 * @return
	 */
	public static String buildSQL(String pastr,final String reportid,final String reportdate,final FormulaItemHandler fih) {
		// Flags are brace-delimited with a "$" prefix; reportid and reportdate are not read, and
		// each value comes only from ComputeEngine.calc over fih.
		FlagAnalyze fl = new FlagAnalyze('{', '}');
		
		return fl.parseFlagString(pastr,"$",new FlagParms() {
			public Object getParams(String type, String name) {
				return ComputeEngine.calc("${"+name+"}", fih).toString();
			}}).toString();
	}
	
	
	/**
	 * 获取查询的画查询SQL
	 * @param querys
	 * @param ts
	 * @param builerMap
	 * @param params 条件值，按 ? 的顺序加入
	 * @return
	 */
	public static String getWheres(Queryable querys,TargetSupport ts,Map<String, QueryBuilde> builerMap,List<Object> params)
	{
		// A null query means no conditions; the caller then writes no where keyword.
		if (querys == null) return "";
		StringBuffer sb = new StringBuffer();
		// Each condition is rendered by the QueryBuilde registered for its operator, which adds
		// its bound values to params; conditions are joined with and.
		for(Map.Entry<String, QueryConditionable> entry : querys.getConditionMap().entrySet())
		{
			if (sb.length()>0) sb.append(" and ");
			QueryConditionable qc = entry.getValue();
			sb.append(builerMap.get(qc.getOperator()).build(qc, ts, params));
		}
		return sb.toString();
	}
	
	/**
	 * 逗号分隔的值列表（值可带单引号，如 'a','b'）转为 ?,? 占位，值按序加入 params
	 * @param values
	 * @param params
	 * @return
	 */
	public static String toParams(String values,List<Object> params)
	{
		StringBuffer sb = new StringBuffer();
		// For the input "'a', b" the output is "?,?", and params receives "a" and "b" after
		// trimming and stripping single quotes.
		for(String v : BaseFunction.split(values, ','))
		{
			if (sb.length() > 0) sb.append(",");
			sb.append("?");
			params.add(StringUtil.unwrap(v.trim(), '\''));
		}
		return sb.toString();
	}
	
	
	/**
	 * 生成排序 SQL
	 * @param orders
	 * @param ts
	 * @return
	 */
	public static String getOrderBys(List<String[]> orders,TargetSupport ts)
	{
		//order by
		StringBuffer sb = new StringBuffer();
		for(String[] ss : orders)
		{
			// Empty pairs are skipped; ss[0] is the formula and ss[1] is the direction text placed
			// after the column.
			if (ss.length == 0) continue;
			
			int begin= ss[0].indexOf("{")+1;
			int end = ss[0].indexOf("}");
			String c = ss[0].substring(begin, end);
			c =  ts.getTableColumnName(c);
			
			String fun = formulaFunctionName(ss[0]);
			if(fun.length()>0)c= fun + "(" + c + ")";
			if (sb.length() > 0) sb.append(",");
			sb.append(c+" "+ss[1]);
		}
		
		// " order by " is prefixed only when at least one column was written.
		return sb.toString().length()>0?" order by "+sb.toString():"";
	}
	
	/**
	 *  生成 select 查询的字段
	 * @param map
	 * @return
	 */
	public static String  buildSelectDataSql(Map<String,RepportTarget> map)
	{
		// Map keys go into the select list as they are, without column-name mapping.
		Iterator<String> it = map.keySet().iterator();
		StringBuffer sb = new StringBuffer();
		
	    while(it.hasNext()){
	    String c = it.next();
	    if (sb.length() > 0) sb.append(",");
	    
	    sb.append(c);
	    }
		
		return sb.toString();
	}
	
	/**
	 * 根据输入的特征字段生成分组字段
	 * @param gropss
	 * @param ts
	 * @return
	 */
	public static String buildGroupss(String[][] gropss, TargetSupport ts)
	{
		StringBuffer sb = new StringBuffer();
		for(String[] gs : gropss)
		{
			if (sb.length() > 0) sb.append(",");
			// Only gs[0] of each entry is read; its braced field is mapped to a column.
			sb.append(ts.getTableColumnName(getFormulaFiled(gs[0])));
		}
		return sb.toString();
	}
	
	

}
