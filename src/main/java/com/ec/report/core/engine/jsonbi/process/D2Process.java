/*
 * Builds one brace-wrapped text record per result row for a graph entry, using single-quoted
 * key:value pairs. obj must be an Object[] whose element 0 holds the measure formulas and element
 * 1 the group formulas; both go through ReportDAOUtil.formulasToSelects and are upper-cased before
 * being used as column names for rs.getString. Only the first two groups (as xAxis and legend) and
 * the first two measures (as value1 and value2) are written. For groups [A,B] and measures [X] a
 * row becomes {'xAxis':'a','legend':'b','value1':'x'}.
 */
package com.ec.report.core.engine.jsonbi.process;

import com.ec.report.core.dao.ReportDAOUtil;
import com.ec.report.core.engine.TargetSupport;
import com.ec.report.core.engine.dataset.DataResultSet;
import com.ec.report.core.engine.jsonbi.BiEntryable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 根据查询拼接json数据
 *
 */
public class D2Process implements BiEntryProcess{
	private static final String FLAG_SPLIT = ",";
	private static final String FLAG_ASSIGN = ":";
	private static final String FLAG_DESC = "'";
	private static final String FLAG_BEGIN = "{";
	private static final String FLAG_END = "}";
	
	/**
	 * Output keys by position; the loops stop at index 2, so no other key is ever looked up.
	 */
	private static final Map<Integer,String> Column_map = new HashMap<Integer, String>();
	private static final Map<Integer, String> Value_map = new HashMap<Integer, String>();
	static{
		Column_map.put(0, "xAxis");
		Column_map.put(1,"legend");
		
		Value_map.put(0,"value1");
		Value_map.put(1, "value2");
	}
	
	@Override
	public byte getType() {
		return BiEntryable.ENTRY_TYPE_GRAPH;
	}

	@Override
	public Object process(DataResultSet rs, TargetSupport ts, Object obj,
			boolean istopExcel) {
		List<String> list = new ArrayList<String>();
		StringBuffer sb = new StringBuffer();
		Object[] objs = (Object[])obj;
		List<String> columns = ReportDAOUtil.formulasToSelects((List)objs[0], ts);
		List<String> groups = ReportDAOUtil.formulasToSelects((List)objs[1], ts);
		
		for (int i = 0; i < columns.size(); i++) {
			columns.set(i, columns.get(i).toUpperCase());
		}
		
		for (int i = 0; i < groups.size(); i++) {
			groups.set(i, groups.get(i).toUpperCase());
		}
			
		while(rs.next()) {
			sb.append("{");
			//构建维度节点
			for (int c = 0; c < groups.size(); c++) {
				if(c>=2){
					break;
				}
				wrap(sb,Column_map.get(c),FLAG_DESC);
				addFlag(sb,FLAG_ASSIGN);
				wrap(sb,rs.getString(groups.get(c)).toString(),FLAG_DESC);
				addFlag(sb,FLAG_SPLIT);
			}
			//构建指标值节点
			for (int c = 0; c < columns.size(); c++) {
				if(c>=2){
					break;
				}
				wrap(sb,Value_map.get(c),FLAG_DESC);
				addFlag(sb,FLAG_ASSIGN);
				wrap(sb,rs.getString(columns.get(c)).toString(),FLAG_DESC);
				// Commas separate value1 from value2 only, so nothing is written between the last
				// value and the closing brace.
				if(columns.size()>1&&c<1)
					addFlag(sb,FLAG_SPLIT);
			}
			addFlag(sb, FLAG_END);//结尾
			list.add(sb.toString());
			// The one buffer is reused, so it is cleared before the next row.
			sb.delete(0, sb.length());
		}
		return list;
	}
	
	private static void addFlag(StringBuffer sb,String flag){
		sb.append(flag);
	}
	private static void wrap(StringBuffer sb,String name,String flag){
		// Backslashes are doubled before quotes are escaped, so the added backslashes are not
		// doubled again: it's becomes 'it\'s'.
		sb.append(flag).append(name.replace("\\", "\\\\").replace(flag, "\\" + flag)).append(flag);
	}
	
	public static void buildColumn(Object obj){
		Object[] objs = (Object[])obj;
	}

	}
