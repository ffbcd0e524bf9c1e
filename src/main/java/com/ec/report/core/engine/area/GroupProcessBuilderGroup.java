/*
 * Lays out a grouped report area (header, header group, detail, trailer group, summary, footer)
 * row by row while records stream in from the report's data query. repaint builds a GroupRule that
 * picks a rule byte for each record, and processRuleBuild maps each rule to an ordered list of
 * area painters. mainPaint then runs the query and, for every record, recomputes the rule-scoped
 * formulas and calls each painter of the chosen list in order. All painters share the one
 * GroupRule, whose counters (rowPoint, pageRownum, reportRownum, the view numbers) carry the write
 * position and page state from one painter and record to the next.
 */
package com.ec.report.core.engine.area;

import com.ec.report.core.engine.ComputeEngine;
import com.ec.report.core.engine.FormulaItemHandler;
import com.ec.report.core.engine.ReportValue;
import com.ec.report.core.engine.TargetSupport;
import com.ec.report.core.engine.dataset.DataResultSet;
import com.ec.report.core.engine.jsonreport.CellDataMetaable;
import com.ec.report.core.engine.jsonreport.DataAreaable;
import com.ec.report.core.engine.jsonreport.DataGroupAreaable;
import com.ec.report.core.engine.jsonreport.DataMetaable;
import com.ec.report.core.engine.jsonreport.Printable;
import com.ec.report.core.engine.jsonreport.Queryable;
import com.ec.report.core.engine.jsonreport.ReportFormateEntityable;
import com.ec.report.core.engine.jsonreport.process.DataProcessHandle;
import com.krm.report.web.report.model.json.ReportEntry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Group-report builder: processRuleBuild must run before mainPaint because it registers the
 * Machine in the handler, preprocesses the summary, trailer-group and footer formulas into it, and
 * shrinks rr.pageSize.
 */
public class GroupProcessBuilderGroup extends GroupProcessBuilder {

	private final Logger log = LoggerFactory.getLogger(GroupProcessBuilderGroup.class);

	/**
	 * Builds the painter lists for rule bytes 0, 1, 2, 3, 4 and 6 from the areas the layout
	 * defines. Each maker is called once per area, and that painter instance is shared by every
	 * list it joins. The exception is the extra header and header-group painters appended to rule
	 * 6. With all areas present the orders come out as: 0 = H,HG,D,TG,S,F; 1 = H,HG,D,TG; 2 =
	 * D,TG; 3 = S,F,H,HG,D,TG; 4 = D,TG,S,F,H,HG; 6 = H,HG,D,TG,S,F,H,HG.
	 */
	private Map<Byte, List<GroupProcess>> processRuleBuild(FormulaItemHandler fih, DataAreaable das, DataMetaable dm,
			GroupRule rr) {
		Machine machine = new Machine();
		// doProcess later reads the Machine back under this key, so the key and the cast there
		// must stay in step.
		fih.put("__MACHINE_NAME", machine);
		DataGroupAreaable da = (DataGroupAreaable) das;
		Map<Byte, List<GroupProcess>> processMap = new HashMap<Byte, List<GroupProcess>>();
		List<GroupProcess> rule0Processes = new ArrayList<GroupProcess>();
		List<GroupProcess> rule1Processes = new ArrayList<GroupProcess>();
		List<GroupProcess> rule2Processes = new ArrayList<GroupProcess>();
		List<GroupProcess> rule3Processes = new ArrayList<GroupProcess>();
		List<GroupProcess> rule4Processes = new ArrayList<GroupProcess>();
		List<GroupProcess> rule6Processes = new ArrayList<GroupProcess>();

		processMap.put((byte) 0, rule0Processes);
		processMap.put((byte) 1, rule1Processes);
		processMap.put((byte) 2, rule2Processes);
		processMap.put((byte) 3, rule3Processes);
		processMap.put((byte) 4, rule4Processes);
		processMap.put((byte) 6, rule6Processes);

		// 规则[3]专用插入位置
		int rule3Point = 0;
		// 规则[4]专用插入位置
		int rule4Point = 0;

		//
		// *********************************报头
		//
		if (da.getHeader() != null) {
			GroupProcess gp = makeHeaderProcess(dm, machine, da);
			// 为一次解析多规则使用
			rule0Processes.add(gp);
			rule1Processes.add(gp);
			rule3Processes.add(gp);
			rule4Processes.add(gp);
			rule6Processes.add(gp);
		}
		if (da.getHeaderGroup() != null) {
			GroupProcess gp = makeHeaderGroupProcess(dm, da);
			// 为一次解析多规则使用
			rule0Processes.add(gp);
			rule1Processes.add(gp);
			rule3Processes.add(gp);
			rule4Processes.add(gp);
			rule6Processes.add(gp);
		}
		// //////////////////////////////////////
		// *********************************明细
		// //////////////////////////////////////
		if (da.getDetail() != null) {
			GroupProcess gp = makeDetailProcess(dm, machine, da);
			// 为一次解析多规则使用
			rule0Processes.add(gp);
			rule1Processes.add(gp);
			rule2Processes.add(gp);
			rule3Processes.add(gp);
			// Rule 4 inserts at a moving point in front of the header and header group added
			// above. This is why rule 4 paints the detail, trailer group, summary and footer first
			// and the headers last.
			rule4Processes.add(rule4Point, gp);
			rule4Point++;
			rule6Processes.add(gp);
		}
		if (da.getTrailerGroup() != null) {
			GroupProcess gp = makeTrailerGroupProcess(dm, machine, da);
			// 为一次解析多规则使用
			rule0Processes.add(gp);
			rule1Processes.add(gp);
			rule2Processes.add(gp);
			rule3Processes.add(gp);
			rule6Processes.add(gp);
			rule4Processes.add(rule4Point, gp);
			rule4Point++;
			// Reserves the trailer group's height on every page. Row bounds [0] and [2] are
			// inclusive, so rows 5..6 give a height of 2, and a page size of 40 becomes 38.
			rr.pageSize = rr.pageSize - da.getTrailerGroup()[2] + da.getTrailerGroup()[0] - 1;
		}
		// //////////////////////////////////////
		// *********************************总结
		// //////////////////////////////////////
		if (da.getSummary() != null) {
			GroupProcess gp = makeSummerGroupProcess(dm, machine, da);
			// 为一次解析多规则使用
			rule0Processes.add(gp);
			// rule3Point starts at 0, so the summary and then the footer land ahead of everything
			// already in the rule 3 list.
			rule3Processes.add(rule3Point, gp);
			rule3Point++;
			rule4Processes.add(rule4Point, gp);
			rule4Point++;
			rule6Processes.add(gp);
			// Same reservation for the summary height. Example: 50 page rows with a trailer of 1,
			// a summary of 2 and a footer of 1 leaves 46 rows for the other areas.
			rr.pageSize = rr.pageSize - da.getSummary()[2] + da.getSummary()[0] - 1;
		}
		// //////////////////////////////////////
		// *********************************页尾
		// //////////////////////////////////////
		if (da.getFooter() != null) {
			GroupProcess gp = makeFooterGroupProcess(dm, machine, da);
			// 为一次解析多规则使用
			rule0Processes.add(gp);
			rule3Processes.add(rule3Point, gp);
			rule4Processes.add(rule4Point, gp);
			rule6Processes.add(gp);
			rr.pageSize = rr.pageSize - da.getFooter()[2] + da.getFooter()[0] - 1;
		}
		// //////////////////////////////////////
		// *********************************报头
		// //////////////////////////////////////
		if (da.getHeader() != null) {
			// Fresh header and header-group painters close the rule 6 list, so a first record that
			// also starts a group gets headers both before and after the closing areas.
			GroupProcess gp = makeHeaderProcess(dm, machine, da);
			rule6Processes.add(gp);
		}
		if (da.getHeaderGroup() != null) {
			GroupProcess gp = makeHeaderGroupProcess(dm, da);
			rule6Processes.add(gp);
		}
		return processMap;
	}

	/**
	 * Resets the page and report counters, then hands the query to the report context. The
	 * anonymous DataProcessHandle paints every record it receives and records the resulting row
	 * extent back into the area.
	 */
	private void mainPaint(ReportFormateEntityable rf, DataGroupAreaable da, DataMetaable dm, FormulaItemHandler fih,
			Map<Byte, List<GroupProcess>> processMap, GroupRule rr) {
		String reportid = da.getReportid();
		String organid = fih.get("ORGAN").toString();
		String reportdate = fih.get("REPORTDATE").toString();
		// Copies the sort definition into a modifiable list, because Arrays.asList alone gives a
		// fixed-size view.
		List<String[]> orders = new ArrayList<String[]>(Arrays.asList(da.getSortstr()));
		rr.pageRownum = 0;
		rr.reportRownum = 0;
		da.setOtherRow(0);
		Queryable querys = rf.getQueryables().get(reportid);
		// Grouping columns are passed to the lookup only when a trailer group exists; otherwise
		// the query gets null.
		String[][] groupss = da.getTrailerGroup() == null ? null : da.getGroupstr();

		fih.getReportContext().lookup(reportid, organid, reportdate, new DataProcessHandle() {
			int detailtotalCount;
			int trailerGroupCount;

			@Override
			public void setDetailTotalRow(int count) {
				this.detailtotalCount = count;
			}

			@Override
			public int getDetailTotalRow() {
				return this.detailtotalCount;
			}

			@Override
			public void setTrailerGroupRow(int count) {
				this.trailerGroupCount = count;
			}

			@Override
			public int getTrailerGroupRow() {
				return this.trailerGroupCount;
			}

			// Computes the data rows produced as records times the area height. Example: 10 detail
			// records of height 1 plus 3 groups of height 2 gives 10 + 6 = 16.
			public int getTotalRow() {
				int rows = 0;
				if (da.getDetail() != null) {
					int[] area = da.getDetail();
					rows = getDetailTotalRow() * (area[2] - area[0] + 1);
				}
				if (da.getTrailerGroup() != null) {
					int[] area = da.getTrailerGroup();
					rows = getTrailerGroupRow() * (area[2] - area[0] + 1) + rows;
				}
				return rows;
			}

			// Adds up the fixed heights of the header, summary and footer areas; absent areas
			// count 0.
			public int getOtherRow() {
				int rows = 0;
				if (da.getHeader() != null) {
					int[] area = da.getHeader();
					rows = rows + area[2] - area[0] + 1;
				}
				if (da.getSummary() != null) {
					int[] area = da.getSummary();
					rows = rows + area[2] - area[0] + 1;
				}
				if (da.getFooter() != null) {
					int[] area = da.getFooter();
					rows = rows + area[2] - area[0] + 1;
				}
				return rows;
			}
			// Same as getOtherRow but without the header, so only the summary and footer heights
			// are summed.
			public int getOtherDataRow() {
				int rows = 0;
				if (da.getSummary() != null) {
					int[] area = da.getSummary();
					rows = rows + area[2] - area[0] + 1;
				}
				if (da.getFooter() != null) {
					int[] area = da.getFooter();
					rows = rows + area[2] - area[0] + 1;
				}
				return rows;
			}
			// Recomputes every formula the Machine collected for one area type by evaluating "_"
			// plus the entry key. It writes the result as text into that entry's ReportValue, and
			// area types with no registered formulas are skipped.
			public void doProcess(FormulaItemHandler fih, byte areaType) {
				Machine machine = (Machine) fih.get("__MACHINE_NAME");
				Map<String, ReportValue> map = machine.getAreaMap(areaType);
				if (map == null) {// 为空时返回
					return;
				}
				for (Map.Entry<String, ReportValue> entry : map.entrySet()) {
					String formula = "_" + entry.getKey();
					ReportValue rv = ComputeEngine.calc(formula, fih);
					entry.getValue().setValue(rv.toString());
				}
			}

			@Override
			public Object process(DataResultSet resultSet, TargetSupport ts, Object columns, boolean pdb) {
				// The sequence values below are objects whose toString reads rr at evaluation
				// time, so formulas always see the live counters rather than a snapshot.
				FormulaItemHandler fih2 = makeFormulaListHandler(fih, rr, ts);
				// 本报表记录行号
				fih2.put("REPORT_SEQ", new StringProcess() {
					@Override
					public String toString() {
						return Integer.toString(rr.viewReportRowNum);
					}
				});
				// 本页行号
				fih2.put("PAGE_SEQ", new StringProcess() {
					@Override
					public String toString() {
						return Integer.toString(rr.viewPageRowNum);
					}
				});
				// 本组行号
				fih2.put("GROUP_SEQ", new StringProcess() {
					@Override
					public String toString() {
						return Integer.toString(rr.viewTrailerGroupNum);
					}
				});
				// 当前行号
				fih2.put("ROWNUMBER", new StringProcess() {
					// rowPoint is the next row to be written, so adding 1 gives the number shown
					// for that row.
					@Override
					public String toString() {
						return Integer.toString(rr.rowPoint + 1);
					}
				});
				rr.setDataResultSet(resultSet);
				int processPoint = 0;
				while (rr.next(fih2)) {
					rr.rows++;
					log.debug("数据库记录行号:" + rr.rows);
					// 重新制定一次策略
					rr.rule = rr.selectRule();
					log.debug("策略:" + rr.rule);
					// 绘制组
					doProcess(fih2, PAINT_PROCESS_TRAILERGROUP);
					// 规则[3]的总结在绘制之后处理
					if (rr.rule != 3) {
						// 绘制整个总结
						doProcess(fih2, PAINT_PROCESS_SUMMARY);
						// 绘制整个页脚
						doProcess(fih2, PAINT_PROCESS_FOOTER);
					}
					// 绘画规则
					List<GroupProcess> groupProcess = processMap.get(rr.rule);
					// The painters run strictly in list order, since each one advances rr.rowPoint
					// for the next; processMap has a list for every byte selectRule returns.
					for (processPoint = 0; processPoint < groupProcess.size(); processPoint++) {
						GroupProcess gp = groupProcess.get(processPoint);
						log.debug("准备执行 GroupProcess" + gp.toString());
						gp.remake(fih2, dm, resultSet, ts, rr);
						log.debug("reportRownum:" + rr.reportRownum);
						log.debug("pageRownum:" + rr.pageRownum);
					}
					// 规则[3]在绘制之后处理总结
					if (rr.rule == 3) {
						// 绘制整个总结
						doProcess(fih2, PAINT_PROCESS_SUMMARY);
						doProcess(fih2, PAINT_PROCESS_FOOTER);
					}
				}
				// When pdb is set, the area's end row and row totals are left unchanged.
				if (pdb) {
					return null;
				}
				// Stores the final write position as the area's end row, so the next consumer of
				// the area sees how far the painted output reached.
				da.getArea()[2] = rr.rowPoint;
				da.setTotalRow(getTotalRow());
				da.setOtherRow(getOtherRow());
				return null;
			}
		}, querys, orders, groupss);
	}

	/**
	 * The footer closes a page: it paints, resets the page row counters, clears footer formulas,
	 * counts the page and hands the row after the footer to the Printable as a break point.
	 */
	@SuppressWarnings("serial")
	private GroupProcessBase makeFooterGroupProcess(final DataMetaable dm, final Machine machine,
			final DataGroupAreaable da) {
		// 处理规则间公式
		formulaPreprocess(dm, da.getFooter(), machine, PAINT_PROCESS_FOOTER);
		final int[] area = da.getFooter();
		final List<List<CellDataMetaable>> list = cloneRowDescribe(area, dm);
		return new GroupProcessBase() {

			@Override
			public List<List<CellDataMetaable>> getTemplateArea() {
				return list;
			}

			@Override
			public int[] getArea() {
				return area;
			}

			@Override
			public String toString() {
				return "FooterGroupProcess";
			}

			@Override
			public GroupRule remake(FormulaItemHandler fih, DataMetaable dm, DataResultSet rs, TargetSupport ts,
					GroupRule rr) {
				// A rowPoint of 0 means nothing has been written yet, so painting starts at the
				// area's first row; every painter below uses the same rule.
				rr.rowPoint = rr.rowPoint == 0 ? beginRowNum() : rr.rowPoint;
				baseRemake(fih, dm, rs, ts, rr.rowPoint);
				rr.rowPoint += rowSize();
				// pageRownum is reset rather than increased, so the footer's own rows never count
				// toward the next page's fill.
				rr.pageRownum = 0;
				rr.viewPageRowNum = 0;
				doClear(fih, PAINT_PROCESS_FOOTER);
				rr.pagenum++;
				rr.addPrintPoint(rr.rowPoint);// 此处向print中记录
				rr.reportRownum += rowSize();
				return rr;
			}
		};
	}

	@SuppressWarnings("serial")
	private GroupProcessBase makeHeaderGroupProcess(final DataMetaable dm, final DataGroupAreaable da) {
		final int[] area = da.getHeaderGroup();
		final List<List<CellDataMetaable>> list = cloneRowDescribe(area, dm);
		return new GroupProcessBase() {

			@Override
			public List<List<CellDataMetaable>> getTemplateArea() {
				return list;
			}

			@Override
			public int[] getArea() {
				return area;
			}

			@Override
			public String toString() {
				return "HeaderGroupProcess";
			}

			@Override
			public GroupRule remake(FormulaItemHandler fih, DataMetaable dm, DataResultSet rs, TargetSupport ts,
					GroupRule rr) {
				if (rr.nextrs != null) {
					boolean b = false;
					// 规则[4]、[6]且当前已有输出时切换结果集
					if (rr.rowPoint != beginRowNum() && (rr.rule == 6 || rr.rule == 4)) {
						b = true;
						rr.resultChooser = true;
					}
					// resultChooser is true only for the duration of baseRemake, and only on rules
					// 4 and 6 once output has moved past the first row.
					rr.rowPoint = rr.rowPoint == 0 ? beginRowNum() : rr.rowPoint;
					baseRemake(fih, dm, rs, ts, rr.rowPoint);
					rr.rowPoint += rowSize();
					rr.pageRownum += rowSize();
					rr.reportRownum += rowSize();
					if (b) {
						rr.resultChooser = false;
					}
				}
				return rr;
			}
		};
	}

	@SuppressWarnings("serial")
	private GroupProcessBase makeSummerGroupProcess(final DataMetaable dm, final Machine machine,
			final DataGroupAreaable da) {
		// 处理规则间公式
		formulaPreprocess(dm, da.getSummary(), machine, PAINT_PROCESS_SUMMARY);
		final int[] area = da.getSummary();
		final List<List<CellDataMetaable>> list = cloneRowDescribe(area, dm);
		return new GroupProcessBase() {

			@Override
			public List<List<CellDataMetaable>> getTemplateArea() {
				return list;
			}

			@Override
			public int[] getArea() {
				return area;
			}

			@Override
			public String toString() {
				return "SummerGroupProcess";
			}

			@Override
			public GroupRule remake(FormulaItemHandler fih, DataMetaable dm, DataResultSet rs, TargetSupport ts,
					GroupRule rr) {
				// The summary adds to reportRownum but not to pageRownum, so its rows do not push
				// isNewPage toward a break.
				rr.rowPoint = rr.rowPoint == 0 ? beginRowNum() : rr.rowPoint;
				baseRemake(fih, dm, rs, ts, rr.rowPoint);
				rr.rowPoint += rowSize();
				// 执行clear机制,用于清除当前总结内容
				doClear(fih, PAINT_PROCESS_SUMMARY);
				rr.reportRownum += rowSize();
				return rr;
			}
		};
	}

	@SuppressWarnings("serial")
	private GroupProcessBase makeTrailerGroupProcess(final DataMetaable dm, final Machine machine,
			final DataGroupAreaable da) {
		// 处理规则间公式
		formulaPreprocess(dm, da.getTrailerGroup(), machine, PAINT_PROCESS_TRAILERGROUP);
		final int[] area = da.getTrailerGroup();
		final List<List<CellDataMetaable>> list = cloneRowDescribe(area, dm);
		return new GroupProcessBase() {

			@Override
			public List<List<CellDataMetaable>> getTemplateArea() {
				return list;
			}

			@Override
			public int[] getArea() {
				return area;
			}

			@Override
			public String toString() {
				return "TrailerGroupProcess";
			}

			@Override
			public GroupRule remake(FormulaItemHandler fih, DataMetaable dm, DataResultSet rs, TargetSupport ts,
					GroupRule rr) {
				// The trailer group paints only when the record opens a new group. It resets the
				// in-group sequence and clears trailer formulas so the next group starts from
				// empty.
				if (rr.isNewGroup) {
					rr.rowPoint = rr.rowPoint == 0 ? beginRowNum() : rr.rowPoint;
					baseRemake(fih, dm, rs, ts, rr.rowPoint);
					rr.rowPoint += rowSize();
					rr.pageRownum += rowSize();
					rr.viewTrailerGroupNum = 0;
					// 执行clear机制,用于清除当前组内容
					doClear(fih, PAINT_PROCESS_TRAILERGROUP);
					rr.reportRownum += rowSize();
				}
				return rr;
			}
		};
	}

	@SuppressWarnings("serial")
	private GroupProcessBase makeDetailProcess(final DataMetaable dm, final Machine machine,
			final DataGroupAreaable da) {
		final int[] area = da.getDetail();
		final List<List<CellDataMetaable>> list = cloneRowDescribe(area, dm);
		return new GroupProcessBase() {

			@Override
			public List<List<CellDataMetaable>> getTemplateArea() {
				return list;
			}

			@Override
			public int[] getArea() {
				return area;
			}

			@Override
			public String toString() {
				return "DetailProcess";
			}

			@Override
			public GroupRule remake(FormulaItemHandler fih, DataMetaable dm, DataResultSet rs, TargetSupport ts,
					GroupRule rr) {
				// Detail rows paint only when a current record exists. The three view counters
				// increase before painting, so the first detail row shows 1 for REPORT_SEQ,
				// PAGE_SEQ and GROUP_SEQ.
				if (rr.current != null) {
					rr.viewReportRowNum++;
					rr.viewPageRowNum++;
					rr.viewTrailerGroupNum++;
					rr.rowPoint = rr.rowPoint == 0 ? beginRowNum() : rr.rowPoint;
					baseRemake(fih, dm, rs, ts, rr.rowPoint);
					rr.rowPoint += rowSize();
					rr.pageRownum += rowSize();
					rr.reportRownum += rowSize();
				}
				return rr;
			}
		};
	}

	@SuppressWarnings("serial")
	private GroupProcessBase makeHeaderProcess(final DataMetaable dm, final Machine machine,
			final DataGroupAreaable da) {
		final int[] area = da.getHeader();
		final List<List<CellDataMetaable>> list = cloneRowDescribe(area, dm);
		return new GroupProcessBase() {

			@Override
			public List<List<CellDataMetaable>> getTemplateArea() {
				return list;
			}

			@Override
			public int[] getArea() {
				return area;
			}

			@Override
			public String toString() {
				return "HeaderProcess";
			}

			@Override
			public GroupRule remake(FormulaItemHandler fih, DataMetaable dm, DataResultSet rs, TargetSupport ts,
					GroupRule rr) {
				// Report header: it paints only while a next result set is present. On rules 4 and
				// 6 with output already written, resultChooser is flipped on around the paint and
				// restored afterwards.
				if (rr.nextrs != null) {
					boolean b = false;
					// 规则[4]、[6]且当前已有输出时切换结果集
					if (rr.rowPoint != beginRowNum() && (rr.rule == 6 || rr.rule == 4)) {
						b = true;
						rr.resultChooser = true;
					}
					rr.rowPoint = rr.rowPoint == 0 ? beginRowNum() : rr.rowPoint;
					baseRemake(fih, dm, rs, ts, rr.rowPoint);
					rr.rowPoint += rowSize();
					rr.pageRownum += rowSize();
					rr.reportRownum += rowSize();
					if (b) {
						rr.resultChooser = false;
					}
				}
				return rr;
			}
		};
	}

	@Override
	public void repaint(ReportFormateEntityable rf, FormulaItemHandler fih, DataGroupAreaable da, DataMetaable dm) {
		ReportEntry reportEntry = (ReportEntry) rf.getEntry();
		final Printable printable = reportEntry.getPrint() == null ? defaultPrintable() : reportEntry.getPrint();
		// Rule choice per record: the first record that opens a group gives 6, any other first
		// record gives 1, a later new group gives 4, and a full page gives 3. Everything else
		// gives 2.
		GroupRule rr = new GroupRule(da.getGroupstr()) {
			@Override
			public byte doCheck() {
				// Returns 2 while a current record exists, otherwise 3.
				return current != null ? (byte) 2 : (byte) 3;
			}

			@Override
			public void addPrintPoint(int point) {
				printable.addPoint(point);
			}

			@Override
			public boolean isNewPage() {
				// A page is full once painted rows reach pageSize, which processRuleBuild has
				// already reduced by the trailer, summary and footer heights.
				if (pageRownum >= pageSize) {
					return true;
				}
				return false;
			}

			@Override
			public byte selectRule() {
				if (rows == 1 && isNewGroup) {
					return 6;
				}
				if (rows == 1) {
					return 1;
				}
				if (isNewGroup) {
					return 4;
				}
				if (isNewPage()) {
					return 3;
				}
				return 2;
			}
		};
		// The page size must be set here, before processRuleBuild subtracts the closing-area
		// heights from it.
		rr.pageSize = da.getPagerowsize();
		// 加载多回解析规则
		Map<Byte, List<GroupProcess>> processMap = processRuleBuild(fih, da, dm, rr);
		mainPaint(rf, da, dm, fih, processMap, rr);
	}
}
