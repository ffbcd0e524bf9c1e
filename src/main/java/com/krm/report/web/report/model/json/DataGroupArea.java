/*
 * Mutable description of one report data area: its bounds, section row ranges, grouping and
 * sorting strings, and paging state, read through DataGroupAreaable. Only the bounds, the two row
 * counts and the last-page flag have setters; the other fields keep their defaults unless filled
 * by other means. Getters hand out the internal arrays, so changes to them alter this object.
 */
package com.krm.report.web.report.model.json;

import com.ec.report.core.engine.jsonreport.DataGroupAreaable;

/**
 * 报表数据区域（分组区域，交叉区域也用此类）
 */
public class DataGroupArea implements DataGroupAreaable {
	/**
	 * Four zeros until replaced; setArea stores the given array as is, with no length check.
	 */
	private int[] area = new int[4];
	private int areaType;
	private String reportid = "";
	/**
	 * Section ranges stay null when unset, unlike groupstr and sortstr, which start as empty
	 * arrays so loops over them need no null check.
	 */
	private int[] header;
	private int[] headerGroup;
	private int[] detail;
	private int[] trailerGroup;
	private int[] summary;
	private int[] footer;
	private int[] pagination;
	private String[][] groupstr = new String[0][];
	private String[][] sortstr = new String[0][];
	private byte ispage = 2;
	/**
	 * Defaults to the largest int, with pagenumber starting at 1.
	 */
	private int pagerowsize = Integer.MAX_VALUE;
	private int pagenumber = 1;
	private boolean islastpage;
	private int totalRow;
	private int otherRow;

	@Override
	public int[] getArea() {
		return area;
	}

	@Override
	public void setArea(int[] area) {
		this.area = area;
	}

	@Override
	public int getAreaType() {
		return areaType;
	}

	@Override
	public String getReportid() {
		return reportid;
	}

	@Override
	public int getTotalRow() {
		return totalRow;
	}

	@Override
	public void setTotalRow(int totalRow) {
		this.totalRow = totalRow;
	}

	@Override
	public int getOtherRow() {
		return otherRow;
	}

	@Override
	public void setOtherRow(int otherRow) {
		this.otherRow = otherRow;
	}

	@Override
	public int[] getHeader() {
		return header;
	}

	@Override
	public int[] getHeaderGroup() {
		return headerGroup;
	}

	@Override
	public int[] getDetail() {
		return detail;
	}

	@Override
	public int[] getTrailerGroup() {
		return trailerGroup;
	}

	@Override
	public int[] getSummary() {
		return summary;
	}

	@Override
	public int[] getFooter() {
		return footer;
	}

	@Override
	public String[][] getGroupstr() {
		return groupstr;
	}

	@Override
	public String[][] getSortstr() {
		return sortstr;
	}

	@Override
	public byte ispage() {
		return ispage;
	}

	@Override
	public int[] getPagination() {
		return pagination;
	}

	@Override
	public int getPagerowsize() {
		return pagerowsize;
	}

	@Override
	public int getPagenumber() {
		return pagenumber;
	}

	@Override
	public boolean islastpage() {
		return islastpage;
	}

	@Override
	public void setIslastpage(boolean islastpage) {
		this.islastpage = islastpage;
	}
}
