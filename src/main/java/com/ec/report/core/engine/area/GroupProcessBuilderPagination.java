/*
 * Paints one page of a grouped data area. repaint builds a GroupRule whose row window [begin, end)
 * comes from the page number and page row size. processRuleBuild turns each template section into
 * a GroupProcess, buckets the processes by strategy key 1, 2 or 3, and shrinks pageSize. mainPaint
 * then walks the looked-up result set through a DataProcessHandle, choosing a strategy per record
 * and running that bucket's processes. All processes share cursor state in GroupRule (rowPoint,
 * pageRownum, reportRownum and the view counters). A Machine stored under "__MACHINE_NAME" lets
 * doProcess recompute and doClear reset each section's collected formulas, so processRuleBuild
 * must run before mainPaint.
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
import com.ec.report.core.engine.jsonreport.Queryable;
import com.ec.report.core.engine.jsonreport.ReportFormateEntityable;
import com.ec.report.core.engine.jsonreport.process.DataProcessHandle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Records before the page window are only counted, records inside it are painted, and reading
 * stops at the first record past the window.
 */
public class GroupProcessBuilderPagination extends GroupProcessBuilder {
	private final Logger log = LoggerFactory.getLogger(GroupProcessBuilderPagination.class);

	/**
	 * 根据各区间采集器内容创建区间绘制过程规则，最后创建存储map，此方法包涵了原始模板内容的剔除
	 * 
	 * @param formulaHandler
	 * @param dataArea
	 * @param dataMeta
	 * @param groupRule
	 * @return 按策略分类的绘制过程
	 */
	private Map<Byte, List<GroupProcess>> processRuleBuild(FormulaItemHandler formulaHandler, DataAreaable dataArea,
			DataMetaable dataMeta, GroupRule groupRule) {
		// The Machine collects formula cells per section through formulaPreprocess, and doProcess
		// later reads it back under this same key.
		Machine machine = new Machine();
		formulaHandler.put("__MACHINE_NAME", machine);
		DataGroupAreaable da = (DataGroupAreaable) dataArea;
		List<GroupProcess> list = new ArrayList<GroupProcess>();

		// Key 1 holds every section up to the group trailer, key 2 holds detail and group trailer
		// for ordinary records, and key 3 holds the closing sections: summary, footer and
		// pagination.
		Map<Byte, List<GroupProcess>> map = new HashMap<Byte, List<GroupProcess>>();

		List<GroupProcess> p1 = new ArrayList<GroupProcess>();
		List<GroupProcess> p2 = new ArrayList<GroupProcess>();
		List<GroupProcess> p3 = new ArrayList<GroupProcess>();

		map.put((byte) 1, p1);
		map.put((byte) 2, p2);
		map.put((byte) 3, p3);

		/**
		 * 存在表头
		 */
		if (da.getHeader() != null) {
			GroupProcess gp = makeHeaderProcess(dataMeta, machine, da);
			list.add(gp);
			p1.add(gp);
		}
		/**
		 * 组件中存在组表头
		 */
		if (da.getHeaderGroup() != null) {
			GroupProcess gp = makeHeaderGroupProcess(dataMeta, da);
			list.add(gp);
			p1.add(gp);
		}
		/**
		 * 存在细节
		 */
		if (da.getDetail() != null) {
			GroupProcess gp = makeDetailProcess(dataMeta, machine, da);
			// The first detail template row is kept so the group trailer has a start row when it
			// paints before anything else has moved rowPoint.
			groupRule.detailBegin = da.getDetail()[0];
			list.add(gp);
			p1.add(gp);
			p2.add(gp);
		}
		/**
		 * 组件中存在组注脚
		 */
		if (da.getTrailerGroup() != null) {
			GroupProcess gp = makeTrailerGroupProcess(dataMeta, machine, da);
			list.add(gp);
			p1.add(gp);
			p2.add(gp);
			// area[2] - area[0] + 1 is the section's row count, so this subtracts the trailer's
			// height from pageSize; for example, rows 10..11 with pageSize 20 give 20 - 11 + 10 -
			// 1 = 18.
			groupRule.pageSize = groupRule.pageSize - da.getTrailerGroup()[2] + da.getTrailerGroup()[0] - 1;
		}
		/**
		 * 存在组件汇总
		 */
		if (da.getSummary() != null) {
			// Summary and footer are placed only under key 3, so they run when a page is closed
			// and not for each record; each one also reserves its rows out of pageSize.
			GroupProcess gp = makeSummerGroupProcess(dataMeta, machine, da);
			p3.add(gp);
			groupRule.pageSize = groupRule.pageSize - da.getSummary()[2] + da.getSummary()[0] - 1;
		}
		/**
		 * 存在注脚
		 */
		if (da.getFooter() != null) {
			GroupProcess gp = makeFooterGroupProcess(dataMeta, machine, da);
			p3.add(gp);
			groupRule.pageSize = groupRule.pageSize - da.getFooter()[2] + da.getFooter()[0] - 1;
		}

		// The pagination section goes into key 3 but, unlike summary and footer, it does not
		// reduce pageSize.
		if (da.getPagination() != null) {
			GroupProcess gp = makePaginationProcess(dataMeta, da);
			p3.add(gp);
		}
		return map;
	}

	/**
	 * 主绘制过程，根据规则列表来轮询向外填值，并按规则执行组件的小计汇总及组件注脚的采集与绘制
	 * 
	 * @param reportFormat
	 * @param groupArea
	 * @param dataMeta
	 * @param formulaHandler
	 * @param processMap
	 * @param groupRule
	 */
	private void mainPaint(ReportFormateEntityable reportFormat, DataGroupAreaable groupArea, DataMetaable dataMeta,
			FormulaItemHandler formulaHandler, Map<Byte, List<GroupProcess>> processMap, GroupRule groupRule) {
		String reportid = groupArea.getReportid();
		String organid = formulaHandler.get("ORGAN").toString();
		String reportdate = formulaHandler.get("REPORTDATE").toString();
		// The sort array is copied into a new, resizable list before it is handed to lookup.
		List<String[]> orders = new ArrayList<String[]>(Arrays.asList(groupArea.getSortstr()));
		// Counters are reset so that doCheck measures reportRownum from the start of the data for
		// every repaint.
		groupRule.pageRownum = 0;
		groupRule.reportRownum = 0;
		groupArea.setOtherRow(0);
		Queryable querys = reportFormat.getQueryables().get(reportid);
		// Group keys go to lookup only when a group trailer exists; without one, the records are
		// read ungrouped.
		String[][] groupStrs = groupArea.getTrailerGroup() == null ? null : groupArea.getGroupstr();
		formulaHandler.getReportContext().lookup(reportid, organid, reportdate, new DataProcessHandle() {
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

			// Counts rendered rows, for example 50 detail records of 1 row plus 5 trailer groups
			// of 2 rows give 50 + 10 = 60.
			public int getTotalRow() {
				int rows = 0;
				// totalRows=(area[2]-area[0]+1)*总记录数+(trailers[2]-trailers[0]+1)*组件个数
				if (groupArea.getDetail() != null) {
					int[] area = groupArea.getDetail();
					rows = getDetailTotalRow() * (area[2] - area[0] + 1);
				}
				if (groupArea.getTrailerGroup() != null) {
					int[] area = groupArea.getTrailerGroup();
					rows += getTrailerGroupRow() * (area[2] - area[0] + 1);
				}
				return rows;
			}

			// Recomputes every formula the Machine collected for ruleKey by evaluating "_" plus
			// its key, and writes the result into the shared ReportValue that the template cell
			// refers to. A section with no collected formulas returns early.
			public void doProcess(FormulaItemHandler formulaHandler, byte ruleKey) {
				Machine machine = (Machine) formulaHandler.get("__MACHINE_NAME");
				Map<String, ReportValue> map = machine.getAreaMap(ruleKey);
				if (map == null) {
					return;
				}
				for (Map.Entry<String, ReportValue> entry : map.entrySet()) {
					String formula = "_" + entry.getKey();
					ReportValue rv = ComputeEngine.calc(formula, formulaHandler);
					entry.getValue().setValue(rv.toString());
				}
			}

			public Object process(DataResultSet resultSet, TargetSupport targetSupport, Object columns,
					boolean partial) {
				FormulaItemHandler formulaListHandler = makeFormulaListHandler(formulaHandler, groupRule, targetSupport);
				// These StringProcess objects are evaluated lazily through toString, so each
				// formula reads the GroupRule counter as it stands at calculation time, not as it
				// was at registration.
				formulaListHandler.put("REPORT_SEQ", new StringProcess() {
					@Override
					public String toString() {
						return Integer.toString(groupRule.viewReportRowNum);
					}
				});
				formulaListHandler.put("PAGE_SEQ", new StringProcess() {
					@Override
					public String toString() {
						return Integer.toString(groupRule.viewPageRowNum);
					}
				});
				formulaListHandler.put("GROUP_SEQ", new StringProcess() {
					@Override
					public String toString() {
						return Integer.toString(groupRule.viewTrailerGroupNum);
					}
				});
				
				formulaListHandler.put("ROWNUMBER", new StringProcess() {
					@Override
					public String toString() {
						// rowPoint is the next output row, stored 0-based, so it is shown 1-based.
						return Integer.toString(groupRule.rowPoint + 1);
					}
				});

				groupRule.setDataResultSet(resultSet);
				List<GroupProcess> groupProcess;
				int processPoint = 0;
				// groupRule.next advances the result set and fills nextrs; rows counts every
				// record read, including those skipped before the window.
				while (groupRule.next(formulaListHandler)) {
					groupRule.rows++;
					log.debug("数据库记录行号:" + groupRule.rows);
					groupRule.rule = groupRule.selectRule();
					log.debug("策略:" + groupRule.rule);
					groupProcess = processMap.get(groupRule.rule);
					// Group-trailer formulas are refreshed for every record, while summary and
					// footer are refreshed only inside the window and outside strategy 3.
					doProcess(formulaListHandler, PAINT_PROCESS_TRAILERGROUP);
					if (groupRule.isReview() && groupRule.rule != 3) {
						// 调用组件，自动汇总
						doProcess(formulaListHandler, PAINT_PROCESS_SUMMARY);
					}
					if (groupRule.isReview() && groupRule.rule != 3) {
						doProcess(formulaListHandler, PAINT_PROCESS_FOOTER);
					}

					for (processPoint = 0; processPoint < groupProcess.size(); processPoint++) {
						GroupProcess gp = groupProcess.get(processPoint);
						log.debug("准备执行 GroupProcess" + gp.toString());
						gp.remake(formulaListHandler, dataMeta, resultSet, targetSupport, groupRule);
						log.debug("reportRownum:" + groupRule.reportRownum);
						log.debug("pageRownum:" + groupRule.pageRownum);
					}

					// Strategy 3 means the record lies past the window, so the summary is
					// refreshed and reading stops without painting that record's data.
					if (groupRule.rule == 3) {
						// 调用组件，自动汇总
						doProcess(formulaListHandler, PAINT_PROCESS_SUMMARY);
						break;
					} else {
						// In partial mode the page is not closed: closing sections are skipped,
						// and the area size is not written back.
						if (partial) {
							continue;
						}
						// On the last record inside the window, the key 3 processes are run
						// directly so summary, footer and pagination still close the page.
						if (groupRule.rule == 2 && groupRule.nextrs == null) {
							groupProcess = processMap.get((byte) 3);
							log.debug("自定义策略:3");
							for (processPoint = 0; processPoint < groupProcess.size(); processPoint++) {
								GroupProcess gp = groupProcess.get(processPoint);
								gp.remake(formulaListHandler, dataMeta, resultSet, targetSupport, groupRule);
							}
						}
					}
				}
				if (partial) {
					return null;
				}
				// The area's end row becomes the final output cursor, and the total row count and
				// the count of non-data rows are stored for later layout.
				groupArea.getArea()[2] = groupRule.rowPoint;
				groupArea.setTotalRow(getTotalRow());
				groupArea.setOtherRow(areaRows(groupArea.getHeader()) + areaRows(groupArea.getSummary()) + areaRows(groupArea.getFooter()));
				return null;
			}
		}, querys, orders, groupStrs);
	}

	/**
	 * 创建分页绘制对象 该过程是手工分页动作的延伸及组件透视包装
	 * 
	 * @param dataMeta
	 * @param da
	 */
	private GroupProcessBase makePaginationProcess(DataMetaable dataMeta, DataGroupAreaable da) {
		int[] area = da.getPagination();
		// The template rows are cloned before removeCell strips them from dataMeta, so only
		// painted copies appear in the output.
		final List<List<CellDataMetaable>> list = cloneRowDescribe(area, dataMeta);
		removeCell(dataMeta, area);
		return new GroupProcessBase() {
			public List<List<CellDataMetaable>> getTemplateArea() {
				return list;
			}

			public int[] getArea() {
				return area;
			}

			public String toString() {
				return "PaginationProcess";
			}

			@Override
			public GroupRule remake(FormulaItemHandler formulaHandler, DataMetaable dataMeta,
					DataResultSet resultSet, TargetSupport targetSupport, GroupRule groupRule) {
				// rowPoint 0 means nothing has been painted yet, so painting starts at this
				// template's own first row.
				groupRule.rowPoint = (groupRule.rowPoint == 0 ? this.beginRowNum() : groupRule.rowPoint);
				this.baseRemake(formulaHandler, dataMeta, resultSet, targetSupport, groupRule.rowPoint);
				groupRule.rowPoint += this.rowSize();
				groupRule.pageRownum += this.rowSize();
				groupRule.reportRownum += this.rowSize();
				return groupRule;
			}
		};
	}

	/**
	 * 创建注脚绘制对象
	 * 
	 * @param dataMeta
	 * @param machine
	 * @param da
	 */
	private GroupProcessBase makeFooterGroupProcess(DataMetaable dataMeta, Machine machine, DataGroupAreaable da) {
		formulaPreprocess(dataMeta, da.getFooter(), machine, PAINT_PROCESS_FOOTER);
		int[] area = da.getFooter();
		final List<List<CellDataMetaable>> list = cloneRowDescribe(area, dataMeta);
		return new GroupProcessBase() {
			public List<List<CellDataMetaable>> getTemplateArea() {
				return list;
			}

			public int[] getArea() {
				return area;
			}

			public String toString() {
				return "FooterGroupProcess";
			}

			@Override
			public GroupRule remake(FormulaItemHandler formulaHandler, DataMetaable dataMeta,
					DataResultSet resultSet, TargetSupport targetSupport, GroupRule groupRule) {
				groupRule.rowPoint = (groupRule.rowPoint == 0 ? this.beginRowNum() : groupRule.rowPoint);
				this.baseRemake(formulaHandler, dataMeta, resultSet, targetSupport, groupRule.rowPoint);
				// After the footer the page counters restart at 0, footer accumulators are
				// cleared, and pagenum advances; the repaint GroupRule's addPrintPoint does
				// nothing.
				groupRule.rowPoint += this.rowSize();
				groupRule.pageRownum = 0;
				groupRule.viewPageRowNum = 0;
				doClear(formulaHandler, PAINT_PROCESS_FOOTER);
				groupRule.pagenum++;
				groupRule.addPrintPoint(groupRule.rowPoint);
				return groupRule;
			}
		};
	}

	/**
	 * 组表头绘制
	 * 
	 * @param dataMeta
	 * @param da
	 */
	private GroupProcessBase makeHeaderGroupProcess(DataMetaable dataMeta, DataGroupAreaable da) {
		int[] area = da.getHeaderGroup();
		final List<List<CellDataMetaable>> list = cloneRowDescribe(area, dataMeta);
		return new GroupProcessBase() {
			public List<List<CellDataMetaable>> getTemplateArea() {
				return list;
			}

			public int[] getArea() {
				return area;
			}

			public String toString() {
				return "HeaderGroupProcess";
			}

			public GroupRule remake(FormulaItemHandler formulaHandler, DataMetaable dataMeta,
					DataResultSet resultSet, TargetSupport targetSupport, GroupRule groupRule) {
				// The group header is painted at its fixed template position, and the cursor is
				// restored so data rows keep flowing. Only pageRownum grows.
				int tmp = groupRule.rowPoint;
				groupRule.rowPoint = this.beginRowNum();
				this.baseRemake(formulaHandler, dataMeta, resultSet, targetSupport, groupRule.rowPoint);
				groupRule.rowPoint = tmp;
				groupRule.pageRownum += this.rowSize();
				return groupRule;
			}
		};
	}

	/**
	 * 组件汇总绘制设置
	 * 
	 * @param dataMeta
	 * @param machine
	 * @param da
	 */
	private GroupProcessBase makeSummerGroupProcess(DataMetaable dataMeta, Machine machine, DataGroupAreaable da) {
		formulaPreprocess(dataMeta, da.getSummary(), machine, PAINT_PROCESS_SUMMARY);
		int[] area = da.getSummary();
		final List<List<CellDataMetaable>> list = cloneRowDescribe(area, dataMeta);
		return new GroupProcessBase() {
			public List<List<CellDataMetaable>> getTemplateArea() {
				return list;
			}

			public int[] getArea() {
				return area;
			}

			public String toString() {
				return "SummerGroupProcess";
			}

			@Override
			public GroupRule remake(FormulaItemHandler formulaHandler, DataMetaable dataMeta,
					DataResultSet resultSet, TargetSupport targetSupport, GroupRule groupRule) {
				groupRule.rowPoint = (groupRule.rowPoint == 0 ? this.beginRowNum() : groupRule.rowPoint);
				// The summary is painted at the cursor, then its accumulated formulas are cleared
				// so the next page starts from empty totals.
				this.baseRemake(formulaHandler, dataMeta, resultSet, targetSupport, groupRule.rowPoint);
				groupRule.rowPoint += this.rowSize();
				doClear(formulaHandler, PAINT_PROCESS_SUMMARY);
				return groupRule;
			}
		};
	}

	/**
	 * 组注脚绘制设置
	 * 
	 * @param dataMeta
	 * @param machine
	 * @param da
	 */
	private GroupProcessBase makeTrailerGroupProcess(DataMetaable dataMeta, Machine machine, DataGroupAreaable da) {
		formulaPreprocess(dataMeta, da.getTrailerGroup(), machine, PAINT_PROCESS_TRAILERGROUP);
		int[] area = da.getTrailerGroup();
		final List<List<CellDataMetaable>> list = cloneRowDescribe(area, dataMeta);
		return new GroupProcessBase() {
			public List<List<CellDataMetaable>> getTemplateArea() {
				return list;
			}

			public int[] getArea() {
				return area;
			}

			public String toString() {
				return "TrailerGroupProcess";
			}

			@Override
			public GroupRule remake(FormulaItemHandler formulaHandler, DataMetaable dataMeta,
					DataResultSet resultSet, TargetSupport targetSupport, GroupRule groupRule) {
				// The trailer acts only when a new group starts. It paints only inside the window,
				// but the group counter reset, the accumulator clear and reportRownum all happen
				// for every group, so earlier pages still count the trailer rows.
				if (groupRule.isNewGroup) {
					if (groupRule.isReview()) {
						// On the very first paint, the trailer starts at the detail start row when
						// that row is above 0; otherwise it starts at its own template row.
						groupRule.rowPoint = (groupRule.rowPoint == 0 ? 
							(groupRule.detailBegin > 0 ? groupRule.detailBegin
								: this.beginRowNum()) : groupRule.rowPoint);
						this.baseRemake(formulaHandler, dataMeta, resultSet, targetSupport,
							groupRule.rowPoint);
						groupRule.rowPoint += this.rowSize();
						groupRule.pageRownum += this.rowSize();
					}
					groupRule.viewTrailerGroupNum = 0;
					doClear(formulaHandler, PAINT_PROCESS_TRAILERGROUP);
					groupRule.reportRownum += this.rowSize();
				}
				return groupRule;
			}
		};

	}

	/**
	 * 数据细节绘制设置
	 * 
	 * @param dataMeta
	 * @param machine
	 * @param da
	 */
	private GroupProcessBase makeDetailProcess(DataMetaable dataMeta, Machine machine, DataGroupAreaable da) {
		int[] area = da.getDetail();
		final List<List<CellDataMetaable>> list = cloneRowDescribe(area, dataMeta);
		return new GroupProcessBase() {
			public List<List<CellDataMetaable>> getTemplateArea() {
				return list;
			}

			public int[] getArea() {
				return area;
			}

			public String toString() {
				return "DetailProcess";
			}

			@Override
			public GroupRule remake(FormulaItemHandler formulaHandler, DataMetaable dataMeta,
					DataResultSet resultSet, TargetSupport targetSupport, GroupRule groupRule) {
				// View counters grow only for painted records, so REPORT_SEQ, PAGE_SEQ and
				// GROUP_SEQ number rows within this page. reportRownum grows for every record and
				// drives doCheck.
				if (groupRule.isReview()) {
					groupRule.viewReportRowNum++;
					groupRule.viewPageRowNum++;
					groupRule.viewTrailerGroupNum++;
					groupRule.rowPoint = (groupRule.rowPoint == 0 ? this.beginRowNum()
							: groupRule.rowPoint);
					this.baseRemake(formulaHandler, dataMeta, resultSet, targetSupport, groupRule.rowPoint);
					groupRule.rowPoint += this.rowSize();
					groupRule.pageRownum += this.rowSize();
				}

				groupRule.reportRownum += this.rowSize();
				return groupRule;
			}
		};
	}

	/**
	 * 报表头绘制设置
	 * 
	 * @param dataMeta
	 * @param machine
	 * @param da
	 */
	private GroupProcessBase makeHeaderProcess(DataMetaable dataMeta, Machine machine, DataGroupAreaable da) {
		int[] area = da.getHeader();
		final List<List<CellDataMetaable>> list = cloneRowDescribe(area, dataMeta);
		return new GroupProcessBase() {
			public List<List<CellDataMetaable>> getTemplateArea() {
				return list;
			}

			public int[] getArea() {
				return area;
			}

			public String toString() {
				return "HeaderProcess";
			}

			@Override
			public GroupRule remake(FormulaItemHandler formulaHandler, DataMetaable dataMeta,
					DataResultSet resultSet, TargetSupport targetSupport, GroupRule groupRule) {
				// The report header is painted at its own template rows without moving the cursor;
				// its height is added to pageRownum only.
				int tmp = groupRule.rowPoint;
				groupRule.rowPoint = this.beginRowNum();
				this.baseRemake(formulaHandler, dataMeta, resultSet, targetSupport, groupRule.rowPoint);
				groupRule.rowPoint = tmp;
				groupRule.pageRownum += this.rowSize();
				return groupRule;
			}
		};
	}

	public void repaint(ReportFormateEntityable reportFormat, FormulaItemHandler formulaHandler,
			DataGroupAreaable groupArea, DataMetaable dataMeta) {
		// The anonymous rule defines the page window checks used by every process above.
		GroupRule groupRule = new GroupRule(groupArea.getGroupstr()) {
			/**
			 * 当前处于哪个区间 return 1, reportRownum < begin ; return 2, begin <= reportRownum <
			 * end 且当前记录存在 ; return 3, 其余情况
			 */
			public byte doCheck() {
				// For example, page 3 with 20 rows per page gives begin 40 and end 60:
				// reportRownum 39 returns 1, 40..59 with a current record returns 2, and 60
				// returns 3.
				if (reportRownum < begin) {
					return 1;
				} else if (reportRownum < end && current != null) {
					return 2;
				} else {
					return 3;
				}
			}

			// Left empty, so the footer's call records nothing in this mode.
			public void addPrintPoint(int point) {
			}

			public boolean isNewPage() {
				// pageRownum counts rows painted on the current page, and pageSize is reduced by
				// processRuleBuild for the reserved sections.
				if (pageRownum >= pageSize) {
					return true;
				}
				return false;
			}

			public boolean isReview() {
				if (this.doCheck() == 2) {
					return true;
				}
				return false;
			}

			/*
			 * 选择绘制策略，手动分页时在区间2返回策略1
			 */
			public byte selectRule() {
				// A pending manual page break is used up once and turns the first in-window record
				// into strategy 1, repainting the headers. Otherwise, regions 1 and 2 both map to
				// strategy 2 and isReview decides whether anything is painted.
				if (this.paginationHand && this.doCheck() == 2) {
					this.paginationHand = false;
					return 1;// 在区间2的情况下,隶属于手动分页
				}
				return this.doCheck() < 3 ? (byte) 2 : (byte) 3;
			}
		};
		// pageSize must be set before processRuleBuild, which subtracts the reserved section
		// heights from it; begin and end still use the unreduced row size.
		groupRule.pageSize = groupArea.getPagerowsize();
		int pageNumber = groupArea.getPagenumber();
		// Page numbers are 1-based: page 1 gives begin 0 and end pagerowsize.
		groupRule.begin = (pageNumber - 1) * groupArea.getPagerowsize();
		groupRule.end = pageNumber * groupArea.getPagerowsize();
		Map<Byte, List<GroupProcess>> processMap = processRuleBuild(formulaHandler, groupArea, dataMeta, groupRule);
		mainPaint(reportFormat, groupArea, dataMeta, formulaHandler, processMap, groupRule);
	}

}
