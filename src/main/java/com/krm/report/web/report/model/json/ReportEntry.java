/*
 * Report template root that reports itself as a table entry and exposes its cell metadata,
 * cross-table settings, data areas, queries and print settings through ReportFormateEntityable.
 * Data areas and queries are returned as fresh copies typed to the interfaces, while cross-table
 * settings come back as the live list.
 */
package com.krm.report.web.report.model.json;

import com.ec.report.core.engine.jsonreport.DataAreaable;
import com.ec.report.core.engine.jsonreport.DataMetaable;
import com.ec.report.core.engine.jsonreport.Printable;
import com.ec.report.core.engine.jsonreport.Queryable;
import com.ec.report.core.engine.jsonreport.ReportFormateEntityable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 报表模板：单元格、数据区域、交叉表、查询条件与打印设置，由 Gson 从模板 JSON 读出
 */
public class ReportEntry implements ReportFormateEntityable {
	private DataMeta dataMeta = new DataMeta();
	private List<CellCrossTable> crossTable = new ArrayList<CellCrossTable>();
	private List<DataGroupArea> dataArea = new ArrayList<DataGroupArea>();
	private Map<String, ReportQuery> queryables = new LinkedHashMap<String, ReportQuery>();
	/**
	 * Unlike the other fields it has no default, so getPrint returns null when none was set.
	 */
	private Print print;

	@Override
	public byte getType() {
		return ENTRY_TYPE_TABLE;
	}

	@Override
	public Object getEntry() {
		return this;
	}

	@Override
	public DataMetaable getDataMeta() {
		return dataMeta;
	}

	@Override
	public List<CellCrossTable> getCrossTable() {
		return crossTable;
	}

	@Override
	public List<DataAreaable> getDataArea() {
		// A new list on each call: adding or removing entries leaves this entry alone, though the
		// DataGroupArea objects inside are shared.
		return new ArrayList<DataAreaable>(dataArea);
	}

	@Override
	public Map<String, Queryable> getQueryables() {
		return new LinkedHashMap<String, Queryable>(queryables);
	}

	@Override
	public Printable getPrint() {
		return print;
	}
}
