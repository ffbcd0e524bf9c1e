/*
 * Print settings whose page break points accumulate through addPoint; all three lists start empty
 * rather than null.
 */
package com.krm.report.web.report.model.json;

import com.ec.report.core.engine.jsonreport.Printable;

import java.util.ArrayList;
import java.util.List;

/**
 * 打印设置，记录分页打印点
 */
public class Print implements Printable {
	private int printType;
	private List<Integer> headerRange = new ArrayList<Integer>();
	private List<Integer> printArea = new ArrayList<Integer>();
	private List<Integer> point = new ArrayList<Integer>();

	@Override
	public int getPrintType() {
		return printType;
	}

	@Override
	public List<Integer> getHeaderRange() {
		return headerRange;
	}

	@Override
	public List<Integer> getPrintArea() {
		return printArea;
	}

	@Override
	public List<Integer> getPoint() {
		return point;
	}

	@Override
	public void addPoint(Integer point) {
		// Appends to the same list getPoint returns, so points keep call order and duplicates are
		// kept.
		this.point.add(point);
	}
}
