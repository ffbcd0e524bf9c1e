package com.ec.report.core.engine.area;

import com.ec.report.core.engine.FormulaItemHandler;
import com.ec.report.core.engine.TargetSupport;
import com.ec.report.core.engine.dataset.DataResultSet;
import com.ec.report.core.engine.jsonreport.CellDataMetaable;
import com.ec.report.core.engine.jsonreport.DataMetaable;

import java.util.List;

public abstract interface GroupProcess {
	
	public abstract List<List<CellDataMetaable>> getTemplateArea();

	public abstract int[] getArea();

	public abstract int rowSize();

	public abstract int beginRowNum();

	public abstract int beginColumnNum();

	public abstract GroupRule remake(
			FormulaItemHandler fih,
			DataMetaable dm,
			DataResultSet rs, 
			TargetSupport ts,
			GroupRule gr);

	public abstract void doProcess(FormulaItemHandler fih, byte flag);

	public abstract void doClear(FormulaItemHandler fih, byte flag);
}
