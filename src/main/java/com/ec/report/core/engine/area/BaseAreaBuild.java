/*
 * Sets the contract for report area builders: each reports an integer area type and fills a report
 * entity from an area definition and data metadata through a formula handler. The string constants
 * name shared keys for report, page and group sequence numbers, row numbers and an area processing
 * hook.
 */
package com.ec.report.core.engine.area;

import com.ec.report.core.engine.FormulaItemHandler;
import com.ec.report.core.engine.jsonreport.DataAreaable;
import com.ec.report.core.engine.jsonreport.DataMetaable;
import com.ec.report.core.engine.jsonreport.ReportFormateEntityable;

public interface BaseAreaBuild
{
  public static final String PARAMS_REPORT_SEQ = "REPORT_SEQ";
  public static final String PARAMS_PAGE_SEQ = "PAGE_SEQ";
  public static final String PARAMS_TRAILER_GROUP_SEQ = "GROUP_SEQ";
  public static final String PARAMS_REPORT_ROW_NUMBER = "ROWNUMBER";
  public static final String AREA_PROCESS_HOOK = "_AREA_PROCESS_HOOK";
  public static final String GROUP_REPORT_ROW_NUMBER = "_GROUP_REPORT_ROW_NUMBER";
  public static final String REPORT_ROW_NUMBER = "_REPORT_ROW_NUMBER";

  public int getAreaType();

  public void buildReport(ReportFormateEntityable entity, FormulaItemHandler fih, DataAreaable area, DataMetaable dm);
}
