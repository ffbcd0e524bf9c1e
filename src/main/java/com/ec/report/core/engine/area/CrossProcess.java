package com.ec.report.core.engine.area;

import com.ec.report.core.engine.FormulaItemHandler;
import com.ec.report.core.engine.TargetSupport;
import com.ec.report.core.engine.dataset.DataResultSet;
import com.ec.report.core.engine.jsonreport.CrossNode;
import com.ec.report.core.engine.jsonreport.DataMetaable;

public abstract interface CrossProcess
{
  public abstract int[] getArea();

  public abstract CrossNode getCrossNode();

  public abstract int getMaxRownum();

  public abstract int getMaxColnum();
  
  public abstract int remake(FormulaItemHandler fih, DataMetaable dm, DataResultSet rs, TargetSupport ts);

  public abstract int rebuild();
  
  public abstract void doProcess(FormulaItemHandler fih, byte flag);

  public abstract void doClear(FormulaItemHandler fih, byte flag);
}
