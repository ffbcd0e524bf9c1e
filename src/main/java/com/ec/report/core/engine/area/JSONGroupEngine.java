/*
 * Builds group-style data areas by handing them to a builder chosen by the area's page flag: web
 * pagination, no page splitting, or splitting by group. The static helpers clear every cell of a
 * range, register aggregate formulas of a range with a Machine under a byte stage code, and clone
 * the cell descriptions of a range. The PAINT_PROCESS constants name stages from header through
 * footer and pagination as byte codes.
 */
package com.ec.report.core.engine.area;

import com.ec.core.util.StringUtil;
import com.ec.report.core.engine.FormulaItemHandler;
import com.ec.report.core.engine.jsonreport.CellDataMetaable;
import com.ec.report.core.engine.jsonreport.DataAreaable;
import com.ec.report.core.engine.jsonreport.DataGroupAreaable;
import com.ec.report.core.engine.jsonreport.DataMetaable;
import com.ec.report.core.engine.jsonreport.ReportFormateEntityable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 获得组的信息
 *
 *
 */
public class JSONGroupEngine implements BaseAreaBuild {
	private final Logger log = LoggerFactory.getLogger(JSONGroupEngine.class);

	static final Byte PAINT_PROCESS_HEADER = 0;
	static final Byte PAINT_PROCESS_HEADERGROUP = 1;
	static final Byte PAINT_PROCESS_DETAIL = 2;
	static final Byte PAINT_PROCESS_TRAILERGROUP = 3;
	static final Byte PAINT_PROCESS_SUMMARY = 4;
	static final Byte PAINT_PROCESS_FOOTER = 5;
	static final Byte PAINT_PROCESS_PAGINATION = 6;

	// 按分页标识选择构建器
	private static final Map<Byte, GroupProcessBuilder> GROUP_PROCESS_BUILDER_MAP = new HashMap<>();
	private static final int PROCESSCONTRAL_STOP = 3;
	static {
		GROUP_PROCESS_BUILDER_MAP.put(Group.PAGE_FLAG_WEBSPLITPAGE, new GroupProcessBuilderPagination());
		GROUP_PROCESS_BUILDER_MAP.put(Group.PAGE_FLAG_NOTSPLITPAGE, new GroupProcessBuilderRow());
		GROUP_PROCESS_BUILDER_MAP.put(Group.PAGEFLAG_GROUPSPLITPAGE, new GroupProcessBuilderGroup());
	}

	@Override
	public void buildReport(ReportFormateEntityable rf, FormulaItemHandler fih, DataAreaable das, DataMetaable dm) {
		// das must be a DataGroupAreaable, or the cast throws ClassCastException.
		DataGroupAreaable da = (DataGroupAreaable) das;
		byte pageFlag = da.ispage();
		// A page flag with no builder throws a RuntimeException carrying the flag, and nothing is
		// painted.
		if (GROUP_PROCESS_BUILDER_MAP.containsKey(pageFlag)) {
			GROUP_PROCESS_BUILDER_MAP.get(pageFlag).repaint(rf, fih, da, dm);
		} else {
			// 模板错误
			throw new RuntimeException("暂时不支持处理此规则，规则码为" + pageFlag);
		}
	}

	// 公式项目处理
	private interface StringProcess {
		@Override
		String toString();
	}

	// 清除区域内各单元格
	private static void removeCell(DataMetaable dm, int[] area) {
		// Bounds are inclusive: area {2,0,3,1} clears cells (2,0), (2,1), (3,0) and (3,1).
		for (int r = area[0]; r <= area[2]; r++) {
			for (int c = area[1]; c <= area[3]; c++) {
				dm.removeOtherColumn(r, c);
			}
		}
	}

	// 公式预处理：登记区域内的聚合公式
	private void formulaPreprocess(DataMetaable dm, int[] area, Machine machine, byte b) {
		for (int r = area[0]; r <= area[2]; r++) {
			for (int c = area[1]; c <= area[3]; c++) {
				String formula = dm.getRowColumn(r, c).getGenerateFormat();
				// A formula is registered only if it is non-blank, has '(' after its first
				// character and starts with one of five lowercase names: "sum({a})" passes,
				// "SUM({a})" and "({a})" do not.
				if (StringUtil.isNotBlank(formula) && formula.indexOf('(') > 0
						&& (formula.startsWith("sum")
								|| formula.startsWith("max")
								|| formula.startsWith("min")
								|| formula.startsWith("count")
								|| formula.startsWith("avg"))) {
					// Registering stores a null placeholder, so a formula seen twice is reset.
					machine.add(b, formula);
				}
			}
		}
	}

	private List<List<CellDataMetaable>> cloneRowDescribe(int[] area, DataMetaable dm) {
		return dm.cloneCells(area[0], area[1], area[2], area[3]);
	}

	@Override
	public int getAreaType() {
		return DataAreaable.DATA_AREA_GROUP;
	}

	/**
	 * Builds a multi-line text of the group's position fields for logging.
	 */
	private String debug(Group rr) {
		return "\nrowPoint:" + rr.rowPoint + "\nbeginrownum:" + rr.beginrownum + "\nrows:" + rr.rows
				+ "\nviewTrailerGroupNum:" + rr.viewTrailerGroupNum + "\nisReview:" + rr.isReview();
	}
}
