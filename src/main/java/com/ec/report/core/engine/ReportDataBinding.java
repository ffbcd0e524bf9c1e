/*
 * Contract that binds an item's value map and accepts target definitions.
 */
package com.ec.report.core.engine;

import java.util.Map;

public interface ReportDataBinding {
	public void bindData(String reportid,String itemid,Map values);
	public void bindTargetSupport(TargetSupport ts);
}
