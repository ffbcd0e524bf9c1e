/*
 * Print settings: a print type, header range, print area and a list of points.
 */
package com.ec.report.core.engine.jsonreport;

import java.util.List;

/**
 * 打印属性
 */
public interface Printable {

	int getPrintType();
	
	List<Integer> getHeaderRange();
	
	List<Integer> getPrintArea();
	
	List<Integer> getPoint();
	
	void addPoint(Integer point);
}
