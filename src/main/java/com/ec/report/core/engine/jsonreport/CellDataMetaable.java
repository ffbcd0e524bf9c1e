/*
 * Describes one report cell: its data, type code, unit, formats, CSS classes, formula code, option
 * key and data-area type, plus its row and column position and a copy made by cloneCell.
 */
package com.ec.report.core.engine.jsonreport;

/**
 * 报表单元格属性存储接口
 * 
 */
public interface CellDataMetaable {

	/**
	 * Positions 0 to 7 line up one-to-one with DataMetaable's ATTRIB_* constants, so either set
	 * indexes the same attribute slot.
	 */
	static class CellIndex
	{
		public final static int DATA_TYPE = 0;//数据类型
		public final static int UNIT = 1;//单位名称
		public final static int DATAFORMAT = 2;//用户数据格式
		public final static int DATA = 3;//单元格数据
		public final static int CSSCLASSES = 4;//单元格CSS样式
		public final static int GENERATEFORMAT = 5;//公式编码
		public final static int MUTIOPTIONITEMKEY = 6;//多选框内容
		public final static int DATAAREATYPE = 7;//单元格数据区域类型
	}
	
	/**
	 * Codes for getDataType, numbered 1 to 8 with no code 0.
	 */
	static class CellDateType
	{
		public final static int TEXT = 1;//文本类型
		public final static int NUMERIC = 2;//数字类型
		public final static int HTML = 3;//html类型
		public final static int PERCENT = 4;//百分比类型
		public final static int DATATIME = 5;//时间类型
		public final static int SCIENTIFIC = 6;//科学性
		public final static int DROPDOWN = 7;//下拉框 
		public final static int TREE = 8;//树形
	}
	
	Integer getDataType();
	void setDataType(Integer dataType);
	String getUnit();
	void setUnit(String unit);
	String getDataFormat();
	void setDataFormat(String dataFormat);
	Object getData();
	void setData(Object data);
	String getCssClasses();
	void setCssClasses(String cssClasses);
	String getGenerateFormat();
	void setGenerateFormat(String generateFormat);
	void setMutiOptionItemKey(String mutiOptionItemKey);
	String getMutiOptionItemKey();
	
	/**
	 * Held as a String, while DataAreaable's area type codes are int, so comparing them needs a
	 * conversion.
	 */
	String getDataAreaType();
	
	void setDataAreaType(String dataAreaType);
	
	int getRow();
	
	int getCol();
	
	public void setRow(int row); 
	
	public void setCol(int col); 
	
	public CellDataMetaable cloneCell();
	
	public String getPersistFormat();
	
	public void setPersistFormat(String persistFormat);
}
