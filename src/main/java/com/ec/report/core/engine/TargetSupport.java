/*
 * Collects the target definitions for one report. Each addTarget call builds a RepportTarget and
 * indexes it twice: by field, and by destination table then column. addItem separately records
 * item code to item name. The outer maps keep insertion order, so iteration follows the order
 * targets and items were added. Report id, name, store type and data source config are plain
 * properties, and the whole object is what ReportDataBinding.bindTargetSupport receives.
 */
package com.ec.report.core.engine;

import com.ec.report.core.service.DataSourceConfig;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class TargetSupport {
	public static final String TARGET_COLUMN_REPORT_ID = "REPORT_ID";
	public static final String TARGET_COLUMN_ORGAN_ID = "ORGAN_ID";
	public static final String TARGET_COLUMN_REPORT_DATE = "REPORT_DATE";
	public static final String TARGET_COLUMN_ITEM_ID = "ITEM_ID";
	public static final String TARGET_COLUMN_CURRENCY = "CURRENCY";
	public static final String TARGET_COLUMN_CREATE_DATE = "CREATE_DATE";
	public static final String TARGET_PUBLIC_FORMULA_COLUMN_ITEM_ID = "{ITEM_ID}"; // 表示这列的值是itemid

	String reportName;
	String reportid;
	String storeType;

	private DataSourceConfig dsc;
	/**
	 * A repeated field replaces the earlier target here, but the earlier one stays in
	 * tableNameMap.
	 */
	Map<String, RepportTarget> filedMap = new LinkedHashMap<String, RepportTarget>();
	Map<String, Map<String, RepportTarget>> tableNameMap = new LinkedHashMap<String, Map<String, RepportTarget>>(); // 表:列:目标
	Map<String, String> itemMap = new LinkedHashMap<String, String>();	   //指标编码:指标名称

	public void addTarget(String field, String fieldname, byte type, String tablename, String columnname,byte usetype) {
		RepportTarget tr = new RepportTarget(field, fieldname, type, tablename, columnname,usetype);
		filedMap.put(field, tr);
		Map<String, RepportTarget> tmap = null;
		if (tableNameMap.containsKey(tablename)) {
			tmap = tableNameMap.get(tablename);
		} else {
			// Inner maps are HashMaps, so columns within a table come back in no fixed order.
			tmap = new HashMap<String, RepportTarget>();
		}
		// Two fields aimed at the same table column leave only the last one here.
		tmap.put(tr.getTargetColumnName(), tr);
		// Re-putting an existing inner map changes nothing; it matters only for a new table.
		tableNameMap.put(tablename, tmap);
	}

	public void addItem(String itemcode, String itemname) {
		itemMap.put(itemcode, itemname);
	}

	/**
	 * Returns the live map, so changes made by callers alter this object.
	 */
	public Map<String, RepportTarget> getFiledMap() {
		return filedMap;
	}
	
	public String getItemName(String itemcode){
		return itemMap.get(itemcode);
	}
	
	public Map<String, String> getItemMap(){
		return itemMap;
	}

	/**
	 * An unknown field gives null rather than throwing.
	 */
	public String getTableColumnName(String name) {
		if (filedMap.containsKey(name)) {
			return filedMap.get(name).getTargetColumnName();
		} else {
			return null;
		}
	}
	
	/**
	 * An unknown name makes get return null, so this call throws NullPointerException.
	 */
	public byte getFiledColumnType(String name){
		return filedMap.get(name).getType();
	}

	public Map<String, Map<String, RepportTarget>> getTableNnameMap() {
		return tableNameMap;
	}

	public String getReportName() {
		return reportName;
	}

	public void setReportName(String reportName) {
		this.reportName = reportName;
	}

	public void setDataSourceConfig(DataSourceConfig dsc) {
		this.dsc = dsc;
	}

	public DataSourceConfig getDataSourceConfig() {
		return dsc;
	}

	public String getReportid() {
		return reportid;
	}

	public void setReportid(String reportid) {
		this.reportid = reportid;
	}

	public String getStoreType() {
		return storeType;
	}

	public void setStoreType(String storeType) {
		this.storeType = storeType;
	}
	
	
}
