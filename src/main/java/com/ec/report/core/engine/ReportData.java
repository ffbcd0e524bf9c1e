/*
 * Holds one report instance's item values, plus the TargetSupport that maps field names to table
 * columns. Values are stored under "reportid.itemid" keys as maps from field to ReportValue, and
 * lookups split a dotted name back into key and field. updateState groups edited values by table,
 * row key and column for getUpdate, and needs the TargetSupport bound first.
 */
package com.ec.report.core.engine;

import java.util.HashMap;
import java.util.Map;

public class ReportData {
	private Map<String,Map<String,ReportValue>> reportdata = new HashMap<String,Map<String,ReportValue>>();
	private TargetSupport ts;
	private Map<String,Map<String, Map<String,ReportValue>>> updateMap = new HashMap<String, Map<String,Map<String,ReportValue>>>();
	public Map<String, Map<String, Map<String,ReportValue>>> getUpdate(){
		return updateMap;
	}
	public void bind(TargetSupport ts){
		this.ts = ts;
	}
	public TargetSupport getTargetSupport(){
		return ts;
	}
	public void bind(String reportid,String itemid, Map<String,ReportValue> value){
		String key = getKey(reportid,itemid);
		if(reportdata.containsKey(key)){
			Map<String,ReportValue> m = reportdata.get(key);
			m.putAll(value);
		}else{
			// The caller's own map is stored, so later binds for the same key add into that same
			// map object.
			reportdata.put(key, value);
		}
	}
	private String getKey(String reportid,String itemid){
		return reportid + "." + itemid;
	}
	
	public ReportValue loopup(String name){
		// Splits at the second dot: "R1.I1.F" gives key "R1.I1" and field "F", and "R1.I1.a.b"
		// gives field "a.b". A name with fewer than two dots makes substring throw.
		int index = name.indexOf(".");
		index = name.indexOf(".", index + 1);
		String key = name.substring(0, index);
		String value = name.substring(index + 1, name.length());
		if(reportdata.containsKey(key)&&reportdata.get(key).containsKey(value)){
			return reportdata.get(key).get(value);
		}else{
			return ReportValue.nullValue();
		}
	}
	public Map<String,ReportValue> getReportItemValueMap(String name){
		return reportdata.get(name);
	}
	
	public String[] getReportKeys(){
		return reportdata.keySet().toArray(new String[reportdata.keySet().size()]);
	}
	
	public ReportValue loopup(String reportid,String itemid,String field){
		// Throws NullPointerException when the report and item have no stored map.
		return reportdata.get(getKey(reportid, itemid)).get(field);
	}
	
	public void updateState(String formula,ReportValue rv){
		// the field name is the fourth dot-separated part if present, otherwise the third
		String[] fs = formula.split("\\.");
		String f = fs.length > 3?fs[3]:fs[2];
		RepportTarget rt = ts.getFiledMap().get(f);
		String tablename = rt.getTargetTableName();
		String columnname = rt.getTargetColumnName();
		// The row key drops the first part: "x.R1.I1" gives "R1.I1". A formula with fewer than
		// three parts throws.
		String key = fs[1]+"."+fs[2]+(fs.length>3?"."+fs[3]:"");
		if(updateMap.containsKey(tablename)){
			Map<String,Map<String, ReportValue>> mtable = updateMap.get(tablename);
			if(mtable.containsKey(key)){
				mtable.get(key).put(columnname, rv);
			}else{
				Map<String, ReportValue> m = new HashMap<String, ReportValue>();
				m.put(columnname, rv);
				mtable.put(key, m);
			}
		}else{
			Map<String, ReportValue> m = new HashMap<String, ReportValue>();
			m.put(columnname, rv);
			Map<String,Map<String, ReportValue>> t = new HashMap<String,Map<String, ReportValue>>();
			t.put(key, m);
			updateMap.put(tablename, t);
		}
	}
}
