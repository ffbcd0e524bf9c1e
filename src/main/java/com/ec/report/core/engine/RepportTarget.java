/*
 * Holds one target mapping: a source field, the alias used for it, a type byte, the destination
 * table and column, and a usage byte.
 */
package com.ec.report.core.engine;

public class RepportTarget {
	String targetField;//目标列
	String filedname;//使用的列别名
	byte type;//目标类型
	String targetTableName;//目标表
	String targetColumnName;//目标表列
	byte usetype;//目标列类型
	/**
	 * Named byte values 1 and 2; the shown code never compares against them.
	 */
	public static final byte COLUMN_TYPE_PUBLIC = 1;
	public static final byte COLUMN_TYPE_METRIC = 2;
	/**
	 * Parameter order differs from field order, so arguments given out of place silently swap the
	 * strings.
	 */
	public RepportTarget(String field,String filedname, byte type,
			String tablename, String columnname,byte usetype) {
		this.targetField = field;
		this.type = type;
		this.targetTableName = tablename;
		this.targetColumnName = columnname;
		this.filedname = filedname;
		this.usetype = usetype;
	}
	public String getTargetTableName() {
		return targetTableName;
	}
	public String getTargetColumnName() {
		return targetColumnName;
	}
	public void setTargetTableName(String targetTableName) {
		this.targetTableName = targetTableName;
	}
	public void setTargetColumnName(String targetColumnName) {
		this.targetColumnName = targetColumnName;
	}
	/**
	 * The usage byte has no setter, so it stays fixed after construction.
	 */
	public byte getUseType() {
		return usetype;
	}
	public String getTargetField() {
		return targetField;
	}
	public byte getType() {
		return type;
	}
	public void setTargetField(String targetField) {
		this.targetField = targetField;
	}
	public void setType(byte dataType) {
		this.type = dataType;
	}
	public String getFiledname() {
		return filedname;
	}
	public void setFiledname(String filedname) {
		this.filedname = filedname;
	}

}
