/*
 * Steps through a DataResultSet with a one-row lookahead and answers layout questions about the
 * row being printed. next keeps copies of the current and following rows, each with a key made by
 * concatenating grouping values read through the formula handler; differing keys set isNewGroup.
 * The page flag picks, once in the constructor, the hook that classifies rows, and the view
 * predicates combine these flags with page row counters.
 */
package com.ec.report.core.engine.area;

import com.ec.core.util.StringUtil;
import com.ec.report.core.engine.FormulaItemHandler;
import com.ec.report.core.engine.Hook;
import com.ec.report.core.engine.ReportValue;
import com.ec.report.core.engine.dataset.DataResultSet;

public class Group extends GroupRule {

	int reportRownum;
	int pageRownum;
	int rowPoint;

	int viewReportRowNum = 0;
	int viewPageRowNum = 1;
	int viewTrailerGroupNum = 1;
	int trailerGroupRowNum = 1;

	int beginrownum;
	int pageSize;
	int begin;
	int end;
	int pagenum;
	int rows = 0;
	Integer headerSize = null;
	DataResultSet drs;
	DataResultSet current = null;
	DataResultSet last;
	String[][] groupss;
	StringBuffer currentGroupValue = new StringBuffer();
	StringBuffer lastGroupValue = new StringBuffer();
	/**
	 * 0 before any row is read, 1 right after the first next call, 2 on every later call;
	 * isBeginRow is true only at 1.
	 */
	int startstate = 0;
	boolean isNewGroup;
	Hook<Integer, int[]> rowProcessContral;
	byte pageFlag;
	byte rule;
	public static final byte PAGE_FLAG_WEBSPLITPAGE = 1;
	public static final byte PAGE_FLAG_NOTSPLITPAGE = 2;
	public static final byte PAGEFLAG_GROUPSPLITPAGE = 3;

	public Group(String[][] groupss, byte pageFlag) {
		super(groupss);
		this.groupss = groupss;
		this.pageFlag = pageFlag;
		this.rowProcessContral = this.rowProcessContral(pageFlag);
	}

	public void setDataResultSet(DataResultSet drs) {
		this.drs = drs;
	}

	/**
	 * Clears sb and appends, in order and with no separator, the handler's value for the first
	 * entry of each grouping row; values "A" and "B" give "AB", and a null groupss leaves it
	 * empty.
	 */
	public void getGroupValues(StringBuffer sb, FormulaItemHandler fih) {
		sb.delete(0, sb.length());
		for (int i = 0; (groupss != null) && (i < groupss.length); i++) {
			sb.append(fih.getValue(groupss[i][0]));
		}
	}

	/**
	 * Also true before the first next call, since last starts out null.
	 */
	public boolean isLastrow() {
		if (this.last == null) {
			return true;
		}
		return false;
	}

	/**
	 * With pageSize 20, rows 0, 20 and 40 start a page; a pageSize of 0 makes the modulo throw
	 * ArithmeticException.
	 */
	public boolean isNewPage() {
		if (this.reportRownum % this.pageSize == 0) {
			return true;
		}
		return false;
	}

	private void checkGroup() {
		isNewGroup = !StringUtil.equals(this.currentGroupValue.toString(), this.lastGroupValue.toString());
	}

	/**
	 * Returns whether a current row exists. The first call reads two rows, keeping the second as
	 * lookahead; later calls shift the lookahead into current and read one more, setting last to
	 * null once rows run out. setDataResultSet must come first, since the first call reads drs
	 * directly.
	 */
	public boolean next(FormulaItemHandler fih) {

		if (this.startstate == 0) {
			boolean b = this.drs.next();
			if (b) {
				this.current = this.drs.copy();
				getGroupValues(this.currentGroupValue, fih);
				if (this.drs.next()) {
					this.last = this.drs.copy();
					getGroupValues(this.lastGroupValue, fih);
				} else {
					this.last = null;
					this.drs = null;
				}
				this.startstate = 1;
				checkGroup();
				return b;
			} else {
				return b;
			}
		} else {
			this.startstate = 2;
			this.current = this.last;
			if ((this.drs != null) && (this.drs.next())) {
				this.last = this.drs.copy();
				this.currentGroupValue.delete(0, this.currentGroupValue.length());
				this.currentGroupValue.append(this.lastGroupValue);
				getGroupValues(this.lastGroupValue, fih);
			} else {
				this.currentGroupValue.delete(0, this.currentGroupValue.length());
				this.currentGroupValue.append(this.lastGroupValue);
				this.lastGroupValue.delete(0, this.lastGroupValue.length());
				getGroupValues(this.lastGroupValue, fih);
				this.last = null;
			}
			checkGroup();
			if (this.current != null) {
				return true;
			}
			return false;
		}

	}

	public boolean isReview() {
		if (doCheck_2() == 2) {
			return true;
		}
		return false;
	}

	public ReportValue getValue(String key, byte type) {

		DataResultSet ds = current;
		// Reads from the copy of the current row, giving an empty string value once rows run out.
		return ds != null ? ds.getValue(key, type) : new ReportValue(ReportValue.REPORT_VALUE_STRING, "");
	}

	public boolean isNewGroup() {
		return isNewGroup;
	}

	public boolean isBeginRow() {
		if (this.startstate == 1) {
			return true;
		}
		return false;
	}

	public boolean isPageEndRow() {
		if (doCheck_2() == 3) {
			return true;
		}
		return false;
	}

	public boolean isSummerView() {
		if ((doCheck_2() == 3) || (this.isNewGroup)) {
			return true;
		}
		return false;
	}

	public boolean isHanderView() {
		// True for a row in the printed range that is first on its page, or that has isNewGroup
		// set under group split paging.
		if ((isReview()) && ((this.pageRownum == 0) || ((isNewGroup) && (this.pageFlag == PAGEFLAG_GROUPSPLITPAGE)))) {
			return true;
		}
		return false;
	}

	public boolean isHeaderGroupView() {
		if (((isNewGroup()) && (isReview()) && (!isPageEndRow())) || (rule == 4)) {
			return true;
		}
		return false;
	}

	public boolean isFooter() {
		// True once rows run out or when the current row's key differs from the next one.
		if ((current != null) && (!isNewGroup)) {
			return false;
		}
		return true;
	}

	public int doCheck_2() {
		throw new Error("Unresolved compilation problem: \n\tThe return type is incompatible with GroupRule.doCheck()\n");
	}
	

	private Hook<Integer, int[]> rowProcessContral(int page) {
		Hook<Integer, int[]> hookRow = null;
		// Web paging: 1 before begin, 2 from begin through end, 3 after end; with begin 10 and end
		// 19, row 5 gives 1, row 15 gives 2, row 25 gives 3.
		if (page == PAGE_FLAG_WEBSPLITPAGE) {
			hookRow = new Hook<Integer, int[]>() {
				public Integer process(int[] obj) {
					return Group.this.reportRownum < Group.this.begin ? 1
							: Group.this.reportRownum > Group.this.end ? 3 : 2;
				}
			};
		} else {
			// Other modes: 2 while a current row exists, 3 once rows run out.
			hookRow = new Hook<Integer, int[]>() {
				public Integer process(int[] obj) {
					return Group.this.current != null ? 2 : 3;
				}
			};
		}
		return hookRow;
	}

	public void addPrintPoint(int point) {
	}

	public static void main(String[] args) {
		String hex = "0000AB";
		Integer number = Integer.valueOf(hex, 16);
		String result = Integer.toHexString(number.intValue()).toUpperCase();
		result = String.format("%5s", new Object[] { result });
		result = result.replaceAll(" ", "0");
	}
}
