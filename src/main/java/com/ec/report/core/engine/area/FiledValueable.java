package com.ec.report.core.engine.area;

import com.ec.report.core.engine.ReportValue;

import java.sql.ResultSet;

public abstract interface FiledValueable
{
  public abstract ReportValue getValue(ResultSet rs, String field);
}
