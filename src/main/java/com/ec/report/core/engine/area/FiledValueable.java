/*
 * Reads one named field from a JDBC ResultSet as a ReportValue.
 */
package com.ec.report.core.engine.area;

import com.ec.report.core.engine.ReportValue;

import java.sql.ResultSet;

public interface FiledValueable
{
  public ReportValue getValue(ResultSet rs, String field);
}
