/*
 * Builds crosstab data areas. buildReport puts a new Machine into the formula handler, asks
 * CrossBuilder to split the crosstab design into CrossNode items, and runs one grouped query per
 * node through mainPaint. mainPaint turns row and column cells into group-by and sort keys and
 * measure cells into selected columns, then hands them to the report context's lookup. The lookup
 * handler passes each result row to the node's CrossProcess through remake and ends with rebuild.
 * Each row is evaluated by a wrapping formula handler that reads {field} references and
 * precomputed aggregates from the current row before falling back to the outer handler.
 */
package com.ec.report.core.engine.area;

import com.ec.core.util.StringUtil;
import com.ec.report.core.dao.ReportDAOUtil;
import com.ec.report.core.engine.FormulaItemHandler;
import com.ec.report.core.engine.ReportContext;
import com.ec.report.core.engine.ReportValue;
import com.ec.report.core.engine.TargetSupport;
import com.ec.report.core.engine.dataset.DataResultSet;
import com.ec.report.core.engine.fun.FunctionEngine;
import com.ec.report.core.engine.jsonreport.CellDataMetaable;
import com.ec.report.core.engine.jsonreport.CrossCell;
import com.ec.report.core.engine.jsonreport.CrossNode;
import com.ec.report.core.engine.jsonreport.DataAreaable;
import com.ec.report.core.engine.jsonreport.DataMetaable;
import com.ec.report.core.engine.jsonreport.Queryable;
import com.ec.report.core.engine.jsonreport.ReportFormateEntityable;
import com.ec.report.core.engine.jsonreport.process.DataProcessHandle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 构建交叉表
 *
 */
public class JSONCrossEngine implements BaseAreaBuild {
	/**
	 * Aggregate names keyed by codes 1 to 5, filled once by the static block below.
	 */
	public static final Map<Integer, String> AggregateMap = new HashMap<>();

	static {
		AggregateMap.put(1, "count");
		AggregateMap.put(2, "sum");
		AggregateMap.put(3, "avg");
		AggregateMap.put(4, "max");
		AggregateMap.put(5, "min");
	}

	/**
	 * Byte tags for the row, column and measure parts of a crosstab.
	 */
	private static final Byte PAINT_PROCESS_ROW = 0;
	private static final Byte PAINT_PROCESS_COLUMN = 1;
	private static final Byte PAINT_PROCESS_MEAS = 2;

	/**
	 * 交叉表区域类型
	 */
	@Override
	public int getAreaType() {
		return DataAreaable.DATA_AREA_CROSSTAB;
	}

	/**
	 * 构建交叉表区域
	 * @param rf 报表设计
	 * @param fih 公式引擎
	 * @param das 交叉报表配置
	 * @param dm 数据描述
	 */
	@Override
	public void buildReport(ReportFormateEntityable rf, FormulaItemHandler fih, DataAreaable das, DataMetaable dm) {
		// A new Machine on each build call, stored under MACHINE_NAME so code holding fih can
		// fetch it with get.
		Machine machine = new Machine();
		fih.put(Machine.MACHINE_NAME, machine);
		// One CrossNode per crosstab in the design, each queried and painted on its own, in list
		// order.
		List<CrossNode> list = CrossBuilder.builderCross(rf.getCrossTable(), dm);
		for (CrossNode m : list) {
			CrossProcess cp = makeFixPaint(dm, m);
			// 数据组
			mainPaint(cp, rf, dm, fih);
		}
	}

	/**
	 * getArea gives null, so the process has no fixed cell range; remake and rebuild delegate to
	 * the base class and always return 0.
	 */
	private CrossProcess makeFixPaint(DataMetaable dm, CrossNode crossNode) {
		return new CrossProcessBase() {
			@Override
			public int[] getArea() {
				return null;
			}

			@Override
			public CrossNode getCrossNode() {
				return crossNode;
			}

			@Override
			public int remake(FormulaItemHandler fih, DataMetaable dm, DataResultSet rs, TargetSupport ts) {
				this.baseRemake(fih, dm, rs, ts);
				return 0;
			}

			@Override
			public int rebuild() {
				this.baseRebuild();
				return 0;
			}
		};
	}

	/**
	 * 把描述信息复制出来
	 */
	private List<List<CellDataMetaable>> cloneRowDescribe(int[] area, DataMetaable dm) {
		// area is {firstRow, firstColumn, lastRow, lastColumn}, the order the loops in
		// JSONGroupEngine read it.
		return dm.cloneCells(area[0], area[1], area[2], area[3]);
	}

	/**
	 * 主区域数据组生成
	 */
	private void mainPaint(CrossProcess cp, ReportFormateEntityable rf, DataMetaable dm, FormulaItemHandler fih) {

		String reportid = cp.getCrossNode().getReportId();
		// The query definition comes from the design, keyed by the node's report id.
		Queryable querys = rf.getQueryables().get(reportid);

		// 待查字段
		CrossNode node = cp.getCrossNode();
		List<String> groupList = new ArrayList<>();
		List<String[]> orderList = new ArrayList<>();
		List<String> columnList = new ArrayList<String>();
		// Row cells go before column cells, so grouping and sorting run rows first; row cell
		// region and column cell year give group list [region, year]. Each order entry pairs the
		// formula with that cell's sort setting.
		for (CrossCell cc : node.getRowCells()) {
			groupList.add(cc.getCell().getGenerateFormat());
			orderList.add(new String[] { cc.getCell().getGenerateFormat(), cc.getSort() });
		}
		for (CrossCell cc : node.getColumnCells()) {
			groupList.add(cc.getCell().getGenerateFormat());
			orderList.add(new String[] { cc.getCell().getGenerateFormat(), cc.getSort() });
		}
		// Measure formulas are passed unchanged as the columns to select.
		for (CrossCell cc : node.getMeasCells()) {
			String formula = cc.getCell().getGenerateFormat();
			columnList.add(formula);
		}
		fih.getReportContext().lookup(
				reportid, // 主题
				new DataProcessHandle() {
					int totalCount;

					// Detail and trailer row counts are not kept here; both getters report 0.
					@Override
					public void setDetailTotalRow(int count) {}

					@Override
					public int getDetailTotalRow() {
						return 0;
					}

					@Override
					public void setTrailerGroupRow(int count) {}

					@Override
					public int getTrailerGroupRow() {
						return 0;
					}

					@Override
					public Object process(DataResultSet set, TargetSupport support, Object object, boolean z) {
						// Each row gets a fresh wrapper, and since makeFormulaListHandler installs
						// it on the shared report context, the context points at the current row's
						// wrapper during remake; the last one stays installed after the loop.
						while (set.next()) {
							cp.remake(makeFormulaListHandler(fih, set, support), dm, set, support);
						}
						// rebuild's int is boxed and returned as the handler's result.
						return cp.rebuild();
					}

				}, columnList, querys, groupList, orderList);
	}

	/**
	 * 组转化
	 * @param fih
	 * @param resultSet
	 * @param ts
	 * @return
	 */
	private FormulaItemHandler makeFormulaListHandler(FormulaItemHandler fih, DataResultSet resultSet, TargetSupport ts) {
		// Delegates every call to the outer fih except getValue and execFunction, which look at
		// the current row of resultSet first.
		FormulaItemHandler fih2 = new FormulaItemHandler() {

			@Override
			public void originalReportDate() {
				fih.originalReportDate();
			}

			@Override
			public void changeNewReportDate(String reportdata) {
				fih.changeNewReportDate(reportdata);
			}

			@Override
			public ReportValue getValue(String key) {
				// 字段
				if (StringUtil.countMatches(key, "{") == 1 && StringUtil.countMatches(key, "}") == 1) {
					int begin = key.indexOf("{") + 1;
					int end = key.indexOf("}");
					String name = key.substring(begin, end);
					// Names not in the field map, and keys without a single brace pair, fall
					// through to the outer handler.
					if (ts.getFiledMap().containsKey(name)) {
						String c = ts.getTableColumnName(name); // colName
						return resultSet.getValue(c, ts.getFiledColumnType(name));
					}

				}
				// 其他手段处理
				return fih.getValue(key);
			}

			// 是否为函数运算
			@Override
			public boolean checkFunction(String formulae) {
				return fih.checkFunction(formulae);
			}

			// 执行函数
			@Override
			public ReportValue execFunction(String funName, String formulae) {
				// The argument is turned into SQL with ts and wrapped in the upper-cased function
				// name; if formulaToSql gives c for funName sum, the key is SUM(c). A result
				// column of that name holds the aggregate the query already computed; otherwise
				// FunctionEngine evaluates it with this wrapper, so field references still resolve
				// against the current row.
				String sc = ReportDAOUtil.formulaToSql(formulae, ts);
				String fun = funName.toUpperCase() + "(" + sc + ")";
				if(resultSet.containsKey(fun)) {
				    return resultSet.getString(fun);
				}else {
				    return FunctionEngine.execFunction(funName, formulae, this);
				}
			}

			// 获取
			@Override
			public ReportContext getReportContext() {
				return fih.getReportContext();
			}

			// add factor
			@Override
			public void put(String key, Object value) {
				fih.put(key, value);
			}

			@Override
			public Object get(String key) {
				return fih.get(key);
			}

			@Override
			public String toString() {
				return "is cross engine ...";
			}

			@Override
			public boolean containsKey(String key) {
				return fih.containsKey(key);
			}

			@Override
			public Map getProps() {
				return fih.getProps();
			}

		};
		// Installs the wrapper on the shared report context; this outlasts the call.
		fih2.getReportContext().setFormulaItemHandler(fih2);
		return fih2;
	}

}
