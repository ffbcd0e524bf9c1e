/*
 * Declares a cursor that is advanced with next and reads values by key, either with a type byte or
 * as strings.
 */
package com.ec.report.core.engine.dataset;

import com.ec.report.core.engine.ReportValue;

public interface DataResultSet {

	public boolean next();

	public ReportValue getValue(String key, byte type);

	public ReportValue getString(String key);

	public DataResultSet copy();

	public boolean containsKey(String key);
}
