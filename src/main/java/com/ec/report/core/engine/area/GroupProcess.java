/*
 * Describes a grouped report area: its template cells as rows of cell metadata, its area bounds,
 * row count and starting row and column, plus the calls that remake it from a result set into a
 * GroupRule and then run or clear its cells under a byte flag.
 */
package com.ec.report.core.engine.area;

import com.ec.report.core.engine.FormulaItemHandler;
import com.ec.report.core.engine.TargetSupport;
import com.ec.report.core.engine.dataset.DataResultSet;
import com.ec.report.core.engine.jsonreport.CellDataMetaable;
import com.ec.report.core.engine.jsonreport.DataMetaable;

import java.util.List;

public interface GroupProcess {
	
	public List<List<CellDataMetaable>> getTemplateArea();

	public int[] getArea();

	public int rowSize();

	public int beginRowNum();

	public int beginColumnNum();

	public GroupRule remake(
			FormulaItemHandler fih,
			DataMetaable dm,
			DataResultSet rs, 
			TargetSupport ts,
			GroupRule gr);

	public void doProcess(FormulaItemHandler fih, byte flag);

	public void doClear(FormulaItemHandler fih, byte flag);
}
