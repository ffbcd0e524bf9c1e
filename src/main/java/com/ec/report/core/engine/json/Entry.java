/*
 * Holds a report entry object with its String-keyed Queryable map and a list of ReportQuery, and
 * serves them through BiEntryable and plain setters.
 */
package com.ec.report.core.engine.json;

import com.ec.report.core.engine.jsonbi.BiEntryable;
import com.ec.report.core.engine.jsonreport.Queryable;
import com.google.gson.annotations.Expose;
import com.krm.report.web.report.model.json.ReportQuery;

import java.util.List;
import java.util.Map;

public class Entry implements BiEntryable {
	@Expose
	private Object entry;// 报表对象实体
	private Map<String,Queryable> mq;
	private List<ReportQuery> query;
	
	@Override
	public Object getEntry() {
		return this.entry;
	}

	/**
	 * @param entry the entry to set
	 */
	public void setEntry(Object entry) {
		this.entry = entry;
	}

	@Override
	public byte getType() {
		// Always 0, which is neither ENTRY_TYPE_TABLE nor ENTRY_TYPE_GRAPH.
		return 0;
	}

	@Override
	public Map<String, Queryable> getQueryables() {
		return this.mq;
	}

	/**
	 * @param queryables the queryables to set
	 */
	public void setQueryables(Map<String,Queryable> queryables) {
		this.mq = queryables;
	}
	public List<ReportQuery> getQuery() {
		return query;
	}

	public void setQuery(List<ReportQuery> query) {
		this.query = query;
	}
}
