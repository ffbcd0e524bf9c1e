/*
 * Extends EntryProcess with paired getters and setters for two integer row states: detail-total
 * row and trailer-group row.
 */
package com.ec.report.core.engine.jsonreport.process;

import com.ec.report.core.engine.EntryProcess;

public interface DataProcessHandle extends EntryProcess{
	public void setDetailTotalRow(int  state);
	public int getDetailTotalRow();
	public void setTrailerGroupRow(int  state);
	public int getTrailerGroupRow();
}
