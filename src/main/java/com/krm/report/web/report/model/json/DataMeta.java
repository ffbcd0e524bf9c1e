/*
 * Stores report cells as a list of rows. set grows the grid to reach any position, and padAll
 * widens every row to a common width, so the grid stays rectangular after set and insertRow.
 * insertCol widens only the rows in its span. Reads index the lists directly, so positions outside
 * the grid throw IndexOutOfBoundsException.
 */
package com.krm.report.web.report.model.json;

import com.ec.report.core.engine.jsonreport.CellDataMetaable;
import com.ec.report.core.engine.jsonreport.DataMetaable;

import java.util.ArrayList;
import java.util.List;

/**
 * 报表单元格表格，按行列保存单元格；设置超出范围的单元格时表格随之扩展
 */
public class DataMeta implements DataMetaable {
	/**
	 * Each inner list is one row; every Cell created here records the row and column where it was
	 * placed.
	 */
	private List<List<Cell>> cells = new ArrayList<List<Cell>>();

	@Override
	public List<CellDataMetaable> getRow(int row) {
		// A new list is returned, so adding or removing entries does not change the grid, but the
		// Cell objects are shared.
		return new ArrayList<CellDataMetaable>(cells.get(row));
	}

	@Override
	public void insertRow(int row, int col, int len, int width) {
		// For example, on a grid of 2 rows by 3 columns, insertRow(1,1,2,1) adds two empty rows at
		// index 1, and padAll(2) pads every row to the existing width 3.
		for (int i = 0; i < len; i++) {
			cells.add(row + i, new ArrayList<Cell>());
		}
		padAll(col + width);
	}

	@Override
	public void insertCol(int col, int row, int len, int width) {
		// Only the existing rows from row to row + width - 1 are touched; Math.min turns an
		// insertion past a row's end into an append.
		for (int r = row; r < row + width && r < cells.size(); r++) {
			for (int i = 0; i < len; i++) {
				cells.get(r).add(Math.min(col + i, cells.get(r).size()), new Cell(r, col + i));
			}
		}
	}

	@Override
	public int size() {
		return cells.size();
	}

	/**
	 * 清空 (row,col) 处的单元格
	 */
	@Override
	public void removeOtherColumn(int row, int col) {
		set(row, col, new Cell(row, col));
	}

	@Override
	public List<List<CellDataMetaable>> cloneCells(int startrow, int startcol, int endrow, int endcol) {
		List<List<CellDataMetaable>> list = new ArrayList<List<CellDataMetaable>>();
		for (int r = startrow; r <= endrow; r++) {
			List<CellDataMetaable> row = new ArrayList<CellDataMetaable>();
			for (int c = startcol; c <= endcol; c++) {
				// Both bounds are inclusive: (0,0,1,2) copies 2 rows of 3 cells.
				row.add(getRowColumn(r, c).cloneCell());
			}
			list.add(row);
		}
		return list;
	}

	@Override
	public void set(int row, int col, CellDataMetaable cell) {
		// 新增的行与上一行同宽；某行需加宽时各行一起补齐到最宽，表格保持矩形
		while (cells.size() <= row) {
			cells.add(new ArrayList<Cell>());
			// The first row starts empty, and each later row starts as wide as the row before it.
			pad(cells.size() - 1, cells.size() == 1 ? 0 : cells.get(cells.size() - 2).size());
		}
		if (cells.get(row).size() <= col) {
			padAll(col + 1);
		}
		// The cell passed in is renumbered to its new position, and the cast means it must be a
		// Cell.
		cell.setRow(row);
		cell.setCol(col);
		cells.get(row).set(col, (Cell) cell);
	}

	/**
	 * 各行补齐到 width 与最宽行中的较宽者
	 */
	private void padAll(int width) {
		for (List<Cell> list : cells) {
			width = Math.max(width, list.size());
		}
		for (int r = 0; r < cells.size(); r++) {
			pad(r, width);
		}
	}

	private void pad(int row, int width) {
		List<Cell> list = cells.get(row);
		while (list.size() < width) {
			// Each padding cell is created with its own coordinates.
			list.add(new Cell(row, list.size()));
		}
	}

	@Override
	public CellDataMetaable getRowColumn(int row, int col) {
		return cells.get(row).get(col);
	}
}
