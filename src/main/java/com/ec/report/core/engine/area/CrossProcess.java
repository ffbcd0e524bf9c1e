/*
 * Describes a cross-table area processor: it exposes its area, its CrossNode and its maximum row
 * and column counts, is laid out again from a result set through remake and rebuild, and runs or
 * clears its cells through a formula handler under a byte flag.
 */
package com.ec.report.core.engine.area;

import com.ec.report.core.engine.FormulaItemHandler;
import com.ec.report.core.engine.TargetSupport;
import com.ec.report.core.engine.dataset.DataResultSet;
import com.ec.report.core.engine.jsonreport.CrossNode;
import com.ec.report.core.engine.jsonreport.DataMetaable;

public interface CrossProcess
{
  public int[] getArea();

  public CrossNode getCrossNode();

  public int getMaxRownum();

  public int getMaxColnum();
  
  public int remake(FormulaItemHandler fih, DataMetaable dm, DataResultSet rs, TargetSupport ts);

  public int rebuild();
  
  public void doProcess(FormulaItemHandler fih, byte flag);

  public void doClear(FormulaItemHandler fih, byte flag);
}
