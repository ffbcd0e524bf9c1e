/*
 * Callback given a report code, item code, item name and organ id.
 */
package com.ec.report.core.engine;

public interface ReportDataProcessHandle {
	public void doprocess(String reportode,String itemcode,String itemname,String organid);
}
