/*
 * Report format entity that gathers the cell meta grid, cell merge data, data areas, queryables
 * keyed by String and print settings; getQueryables has the same signature as in BiEntryable.
 */
package com.ec.report.core.engine.jsonreport;

import com.ec.report.core.engine.json.Entryable;
import com.krm.report.web.report.model.json.CellCrossTable;

import java.util.List;
import java.util.Map;

public interface ReportFormateEntityable extends Entryable {
	
	/**
	 * 获取单元格样式
	 * @return
	 */
	public DataMetaable getDataMeta();
	
	/**
	 * 获取单元格合并信息
	 * @return
	 */
	public List<CellCrossTable> getCrossTable();

	/**
	 * 获取当前报表具有的数据区域
	 * @return
	 */
	public List<DataAreaable> getDataArea();

	/**
	 * 获取报表数据查询对象
	 * @return
	 */
	public Map<String,Queryable> getQueryables();
	
	public Printable getPrint();
	
}
