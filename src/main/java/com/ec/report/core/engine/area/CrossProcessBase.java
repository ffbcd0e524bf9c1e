/*
 * Lays out a cross area into a grid by cloning each row, column and measure template cell,
 * evaluating its generate formula against the formula handler, and writing the copy into the
 * target grid. Row and column header values are deduplicated by the text of their computed data,
 * so equal values share one row or column. The position maps are instance fields, so positions
 * assigned in one baseRemake call still apply in later calls on the same object.
 */
package com.ec.report.core.engine.area;

import com.ec.core.util.StringUtil;
import com.ec.report.core.engine.ComputeEngine;
import com.ec.report.core.engine.FormulaItemHandler;
import com.ec.report.core.engine.ReportValue;
import com.ec.report.core.engine.TargetSupport;
import com.ec.report.core.engine.dataset.DataResultSet;
import com.ec.report.core.engine.jsonreport.CellDataMetaable;
import com.ec.report.core.engine.jsonreport.CrossCell;
import com.ec.report.core.engine.jsonreport.CrossNode;
import com.ec.report.core.engine.jsonreport.DataMetaable;

import java.text.Collator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public abstract class CrossProcessBase implements CrossProcess {

	Collator collator = Collator.getInstance(Locale.CHINA);

	int mrow;
	int mcol;

	/**
	 * Maps computed row header text to its assigned row; insertion order keeps rows in first-seen
	 * order.
	 */
	Map<String, Integer> rowCellmap = new LinkedHashMap<String, Integer>();
	Map<String, Integer> colCellmap = new LinkedHashMap<String, Integer>();

	DataNode dataNode = null;

	public CrossProcessBase() {
	}

	@Override
	public int remake(FormulaItemHandler fih, DataMetaable dm, DataResultSet rs, TargetSupport ts) {
		return 0;
	}

	public void doProcess(FormulaItemHandler fih, byte process) {
	}

	@Override
	public int getMaxRownum() {
		return mrow;
	}

	@Override
	public int getMaxColnum() {
		return mcol;
	}

	public void doClear(FormulaItemHandler fih, byte clear) {
	}

	/**
	 * Row cells are placed first, then column cells, then measures, which reuse the last row and
	 * column index assigned by the two loops (0 if a loop had no cells).
	 */
	public void baseRemake(FormulaItemHandler fih, DataMetaable dm, DataResultSet resultSet, TargetSupport ts) {

		CrossNode rownode = getCrossNode();
		int r = 0;
		int c = 0;
		for (CrossCell rowcell : rownode.getRowCells()) {
			CrossCellNode rowc = copyCell(fih, rowcell);
			String rowData = rowc.getCellDataMetaable().getData().toString();
			// A repeated value reuses its row; a new one is shifted down by the count of distinct
			// values seen so far, e.g. template row 3 gives 3 for the first value, 4 for the
			// second.
			if (rowCellmap.containsKey(rowData)) {
				r = rowCellmap.get(rowData);
			} else {
				r = rowc.getRow() + rowCellmap.size();
				rowCellmap.put(rowData, r);
			}
			dm.set(r, rowcell.getCol(), rowc.getCellDataMetaable());
		}
		for (CrossCell colcell : rownode.getColumnCells()) {
			CrossCellNode colc = copyCell(fih, colcell);
			String colData = colc.getCellDataMetaable().getData().toString();
			if (colCellmap.containsKey(colData)) {
				c = colCellmap.get(colData);
			} else {
				c = colc.getCol() + colCellmap.size();
				colCellmap.put(colData, c);
			}
			dm.set(colc.getRow(), c, colc.getCellDataMetaable());
		}
		
		for (CrossCell meascell : rownode.getMeasCells()) {
			CrossCellNode measc = copyCell(fih, meascell);
			dm.set(r, c, measc.getCellDataMetaable());
		}
	}

	public void baseRebuild() {
	}

	/**
	 * Works on a clone so the template cell is not changed; the formula is evaluated only when
	 * non-blank, otherwise the cloned data is kept.
	 */
	private CrossCellNode copyCell(FormulaItemHandler fih, CrossCell rowcell) {
		CellDataMetaable c = rowcell.getCell().cloneCell();
		String rowformula = c.getGenerateFormat();
		if (StringUtil.isNotBlank(rowformula)) {
			ReportValue value = ComputeEngine.calc(rowformula, fih);
			c.setData(value);
		}
		return new CrossCellNode(rowcell.getRow(), rowcell.getCol(), c);
	}

	/**
	 * Pairs a computed cell copy with its template's row and column.
	 */
	class CrossCellNode {
		CellDataMetaable cdm;
		int r;
		int c;

		public CrossCellNode(int r, int c, CellDataMetaable cdm) {
			this.r = r;
			this.c = c;
			this.cdm = cdm;
		}

		public CellDataMetaable getCellDataMetaable() {
			return this.cdm;
		}

		public int getRow() {
			return this.r;
		}

		public int getCol() {
			return this.c;
		}

		public void setCellDataMetaable(CellDataMetaable cdm) {
			this.cdm = cdm;
		}

		public void setRow(int r) {
			this.r = r;
		}

		public void setCol(int c) {
			this.c = c;
		}

	}

}
