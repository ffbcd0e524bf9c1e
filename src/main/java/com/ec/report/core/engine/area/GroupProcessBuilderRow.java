/*
 * Writes a grouped report one row area at a time while it walks a data set one record at a time.
 * processRuleBuild sorts the Header, HeaderGroup, Detail, TrailerGroup, Summary and Footer
 * processes into lists keyed by a rule code. mainPaint then asks the report context to look up the
 * data. For each record it reads, it lets the GroupRule pick a rule and runs that rule's list.
 * Each process writes its template rows at the shared GroupRule.rowPoint and moves the row
 * counters on. repaint sets the page size and chooses rules by page fill, and it must call
 * processRuleBuild first so the Machine is in place.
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
 * 用来处理Row分组的处理组件.
 * 按Header、HeaderGroup、Detail、TrailerGroup、Summary、Footer各区域逐行输出报表.
 */
public class GroupProcessBuilderRow extends GroupProcessBuilder {
    /** 日志实现. */
    private final Logger log = LoggerFactory.getLogger(GroupProcessBuilderRow.class);
   
    /**
     * 构造各分页规则对应的处理过程列表.
     * 
     * @param fih
     *            the fih
     * @param das
     *            the das
     * @param dm
     *            the dm
     * @return the map
     */
    private Map<Byte, List<GroupProcess>> processRuleBuild(FormulaItemHandler fih, DataAreaable das, DataMetaable dm) {
        // The Machine is stored under "__MACHINE_NAME" so that doProcess can read it back from the
        // formula handler later; repaint therefore calls this method before mainPaint.
        Machine machine = new Machine();
        fih.put("__MACHINE_NAME", machine);
        DataGroupAreaable da = (DataGroupAreaable) das;
        List<GroupProcess> paintProcessList = new ArrayList<GroupProcess>();
        Map<Byte, List<GroupProcess>> processMap = new HashMap<Byte, List<GroupProcess>>();
        List<GroupProcess> process1 = new ArrayList<GroupProcess>();
        List<GroupProcess> process2 = new ArrayList<GroupProcess>();
        List<GroupProcess> process3 = new ArrayList<GroupProcess>();
        List<GroupProcess> process5 = new ArrayList<GroupProcess>();
        // Keys are GroupRule.rule codes: 1 for the first record, 2 for an ordinary record, 3 for a
        // record that starts a new page, and 5 for the step after the last record. No other code
        // has a list.
        processMap.put((byte) 1, process1);
        processMap.put((byte) 2, process2);
        processMap.put((byte) 3, process3);
        processMap.put((byte) 5, process5);

        // Summary and Footer are placed at the front of list 3, in that order. Summary must run
        // before Footer because Footer's remake sets pageRownum to zero, and after that isNewPage
        // would be false.
        int insertAt = 0;
        if (da.getHeader() != null) {
            GroupProcess gp = makeHeaderProcess(dm, machine, da);
            paintProcessList.add(gp);
            process1.add(gp);
            process3.add(gp);
        }

        if (da.getHeaderGroup() != null) {
            GroupProcess gp = makeHeaderGroupProcess(dm, da);
            paintProcessList.add(gp);
            process1.add(gp);
            process3.add(gp);
        }

        if (da.getDetail() != null) {
            GroupProcess gp = makeDetailProcess(dm, machine, da);
            paintProcessList.add(gp);
            process1.add(gp);
            process2.add(gp);
            process3.add(gp);
        }

        if (da.getTrailerGroup() != null) {
            GroupProcess gp = makeTrailerGroupProcess(dm, machine, da);
            paintProcessList.add(gp);
            process1.add(gp);
            process2.add(gp);
            process3.add(gp);
        }

        if (da.getSummary() != null) {
            GroupProcess gp = makeSummerGroupProcess(dm, machine, da);
            // With every area present, list 3 becomes [Summary, Footer, Header, HeaderGroup,
            // Detail, TrailerGroup]. With no Summary, insertAt stays 0 and the Footer is put
            // first.
            process3.add(insertAt, gp);
            insertAt++;
            process5.add(gp);
        }

        if (da.getFooter() != null) {
            GroupProcess gp = makeFooterGroupProcess(dm, machine, da);
            process3.add(insertAt, gp);
            process5.add(gp);
        }
        return processMap;
    }

    /**
     * Main paint.
     * 
     * @param rf
     *            the rf
     * @param da
     *            the da
     * @param dm
     *            the dm
     * @param fih
     *            the fih
     * @param processMap
     *            the process map
     * @param rr
     *            the rr
     */
    private void mainPaint(ReportFormateEntityable rf, DataGroupAreaable da, DataMetaable dm, FormulaItemHandler fih,
            Map<Byte, List<GroupProcess>> processMap, GroupRule rr) {
        final String reportid = da.getReportid();
        final String organid = fih.get("ORGAN").toString();
        final String reportdate = fih.get("REPORTDATE").toString();
        // The sort strings are copied into an ArrayList, so the orders list passed to lookup can
        // be changed in size, which the fixed-size Arrays.asList view cannot.
        List<String[]> orders = new ArrayList<String[]>(Arrays.asList(da.getSortstr()));
        // Row counters are set to zero here so that a GroupRule starts each paint from the top of
        // the report.
        rr.pageRownum = 0;
        rr.reportRownum = 0;
        da.setOtherRow(0);
        Queryable querys = rf.getQueryables().get(reportid);
        // With no TrailerGroup area, no grouping columns are passed to lookup.
        final String[][] groupss = da.getTrailerGroup() == null ? null : da.getGroupstr();

        fih.getReportContext().lookup(reportid, organid, reportdate, new DataProcessHandle() {
            int detailtotalCount;
            int trailerGroupCount;
            @Override
            public void setDetailTotalRow(int count){detailtotalCount = count;}
            @Override
            public int getDetailTotalRow(){return detailtotalCount;}
            @Override
            public void setTrailerGroupRow(int count){trailerGroupCount = count;}
            @Override
            public int getTrailerGroupRow(){return trailerGroupCount;}

            // Each area array is read as area[0] = first row and area[2] = last row, inclusive.
            // Example: a Detail area of rows 5..5 with 10 detail rows gives 10. A TrailerGroup
            // area of rows 6..7 with 3 groups adds 6, for a total of 16.
            public int getTotalRow(){
                int rows = 0;
                if (da.getDetail() != null){
                    int[] area = da.getDetail();
                    rows = getDetailTotalRow() * (area[2] - area[0] + 1);
                }
                if (da.getTrailerGroup() != null) {
                    int[] area = da.getTrailerGroup();
                    rows = getTrailerGroupRow() * (area[2] - area[0] + 1) + rows;
                }
                return rows;
            }

            // Sums the heights of the Header, Summary and Footer areas, counting only the areas
            // that are present. Example: a header of rows 0..1 and a footer of rows 9..9 gives 3.
            public int getOtherRow() {
                int rows = 0;
                if (da.getHeader() != null) {
                    int[] area = da.getHeader();
                    rows = rows + area[2] - area[0] + 1;
                }
                if (da.getSummary() != null){
                    int[] area = da.getSummary();
                    rows = rows + area[2] - area[0] + 1;
                }
                if (da.getFooter() != null){
                    int[] area = da.getFooter();
                    rows = rows + area[2] - area[0] + 1;
                }
                return rows;
            }

            // Same as getOtherRow, but without the Header height.
            public int getOtherDataRow() {
                int rows = 0;
                if (da.getSummary() != null){
                    int[] area = da.getSummary();
                    rows = rows + area[2] - area[0] + 1;
                }
                if (da.getFooter() != null){
                    int[] area = da.getFooter();
                    rows = rows + area[2] - area[0] + 1;
                }
                return rows;
            }

            // For each aggregated cell that the Machine recorded for this area type, evaluates the
            // formula "_" plus the cell key and writes the result as text into the shared
            // ReportValue. If the area has no map, nothing is done.
            public void doProcess(FormulaItemHandler fih, byte ruleType) {
                Machine machine = (Machine) fih.get("__MACHINE_NAME");
                Map<String, ReportValue> map = machine.getAreaMap(ruleType);
                if (map == null) {
                    return;
                }
                for (Map.Entry<String, ReportValue> entry : map.entrySet()) {
                    String formula = "_" + entry.getKey();
                    ReportValue rv = ComputeEngine.calc(formula, fih);
                    entry.getValue().setValue(rv.toString());
                }
            }

            @Override
            public Object process(final DataResultSet resultSet, TargetSupport ts, Object columns, boolean pdb) {
                // The sequence variables are objects whose toString reads rr when a formula is
                // evaluated. Each formula therefore sees the counter as it stands at that moment,
                // not as it was when registered.
                final FormulaItemHandler fih2 = makeFormulaListHandler(fih, rr, ts);
                fih2.put("REPORT_SEQ", new GroupProcessBuilder.StringProcess() { // 该变量为报表流水号
                    @Override
                    public String toString() {
                        return Integer.toString(rr.viewReportRowNum);
                    }
                });
                fih2.put("PAGE_SEQ", new GroupProcessBuilder.StringProcess() { // 该变量为页流水号
                    @Override
                    public String toString() {
                        return Integer.toString(rr.viewPageRowNum);
                    }
                });
                fih2.put("GROUP_SEQ", new GroupProcessBuilder.StringProcess() { // 该变量为组流水号
                    @Override
                    public String toString() {
                        return Integer.toString(rr.viewTrailerGroupNum);
                    }
                });
                // rowPoint is zero-based, so 1 is added. Example: with rowPoint at 7, ROWNUMBER
                // reads "8".
                fih2.put("ROWNUMBER", new GroupProcessBuilder.StringProcess() { // 该变量为当前行号
                    @Override
                    public String toString() {
                        return Integer.toString(rr.rowPoint + 1);
                    }
                });

                // rr.next leaves current on the record to paint and nextrs on the one after it.
                // Processes use that look-ahead to decide whether a group or the report ends here.
                rr.setDataResultSet(resultSet);
                int j;
                while (rr.next(fih2)) {
                    rr.rows++;
                    log.debug("数据库记录行号:" + rr.rows);
                    rr.rule = rr.selectRule();
                    log.debug("策略:" + rr.rule);

                    // Group totals are updated for every record before any area is painted, so a
                    // TrailerGroup written in this step includes the current record.
                    doProcess(fih2, PAINT_PROCESS_TRAILERGROUP);// 计算分组合计值
                    // Rule 3 first paints the Summary and Footer that close the full page, and
                    // their remake calls doClear. Only after that is the current record computed
                    // into them, so it counts toward the new page. On other rules it is added
                    // before painting.
                    if (rr.rule != 3) {
                        doProcess(fih2, PAINT_PROCESS_SUMMARY);// 不换页时，先计算单页合计值。
                        doProcess(fih2, PAINT_PROCESS_FOOTER);// 计算Footer值
                    }
                    // processMap holds lists only for codes 1, 2, 3 and 5, and selectRule here
                    // returns 1, 2 or 3.
                    List<GroupProcess> groupProcess = processMap.get(rr.rule);
                    for (j = 0; j < groupProcess.size(); j++) {
                        GroupProcess gp = groupProcess.get(j);
                        log.debug("准备执行 GroupProcess"+gp.toString());
                        gp.remake(fih2, dm, resultSet, ts, rr);
                        log.debug("reportRownum:"+rr.reportRownum);
                        log.debug("pageRownum:"+rr.pageRownum);
                    }
                    if (rr.rule == 3) {
                        doProcess(fih2, PAINT_PROCESS_SUMMARY);// 计算单页合计值。
                        doProcess(fih2, PAINT_PROCESS_FOOTER);
                    }
                    // No look-ahead record means this is the last one. Rule 5 runs Summary and
                    // Footer, whose remake conditions hold because nextrs is null.
                    if (rr.nextrs == null) {// 已是最后一条记录
                        rr.rule = 5;// 报表执行的最后一步
                        log.debug("策略:" + rr.rule);
                        groupProcess = processMap.get(rr.rule);
                        for (j = 0; j < groupProcess.size(); j++) {
                            GroupProcess gp = groupProcess.get(j);
                            log.debug("准备执行 GroupProcess"+gp.toString());
                            gp.remake(fih2, dm, resultSet, ts, rr);
                            log.debug("reportRownum:"+rr.reportRownum);
                            log.debug("pageRownum:"+rr.pageRownum);
                        }
                    }
                }
                // When pdb is true, the area's end row and row totals are left unchanged.
                if (pdb){
                    return null;
                }
                // Slot 2 of the data area is set to the row after the last painted one, so the
                // area's end reflects the rows actually written.
                da.getArea()[2] = rr.rowPoint;
                da.setTotalRow(getTotalRow());
                da.setOtherRow(getOtherRow());
                return null;
            }
        }, querys, orders, groupss);
    }

    
    /**
     * 创建report参数的分组后合并处理 Footer环节.
     * 
     * @param dm
     *            the dm
     * @param machine
     *            the machine
     * @param da
     *            the da
     * @return the group process base
     */
    private GroupProcessBase makeFooterGroupProcess(DataMetaable dm, Machine machine, DataGroupAreaable da) {
        // The Footer's aggregated cells are registered with the Machine under the FOOTER type, and
        // doProcess later fills them.
        formulaPreprocess(dm, da.getFooter(), machine, PAINT_PROCESS_FOOTER);
        final int[] area = da.getFooter();
        final List<List<CellDataMetaable>> list = cloneRowDescribe(area, dm);
        GroupProcessBase gp = new GroupProcessBase() {
            public List<List<CellDataMetaable>> getTemplateArea() {
                return list;
            }

            public int[] getArea() {
                return area;
            }
            public String toString() {
                return "FooterGroupProcess";
            }
            public GroupRule remake(FormulaItemHandler fih, DataMetaable dm, DataResultSet rs, TargetSupport ts,
                    GroupRule rr) {
                // Paints at each page break and at the end of the report.
                if (rr.isNewPage() || rr.nextrs == null) {
                    // A rowPoint of 0 means nothing has been written yet, so painting starts at
                    // the template area's own first row.
                    rr.rowPoint = rr.rowPoint == 0 ? this.beginRowNum() : rr.rowPoint;
                    this.baseRemake(fih, dm, rs, ts, rr.rowPoint);
                    rr.rowPoint += this.rowSize();
                    // Resetting the page counters ends the current page: isNewPage turns false and
                    // PAGE_SEQ starts again from 1 on the next detail.
                    rr.pageRownum = 0;
                    rr.viewPageRowNum = 0;
                    this.doClear(fih, GroupProcessBuilderRow.PAINT_PROCESS_FOOTER);
                    rr.pagenum++;
                    // Records the row where the next page begins with the Printable used by
                    // repaint.
                    rr.addPrintPoint(rr.rowPoint);
                    rr.reportRownum += this.rowSize();
                }
                return rr;
            }
        };
        return gp;
    }

    /**
     * 创建report参数的分组后合并处理 the header group process.
     * 
     * @param dm
     *            the dm
     * @param da
     *            the da
     * @return the group process base
     */
    private GroupProcessBase makeHeaderGroupProcess(DataMetaable dm, DataGroupAreaable da) {
        final int[] area = da.getHeaderGroup();
        final List<List<CellDataMetaable>> list = cloneRowDescribe(area, dm);
        GroupProcessBase gp = new GroupProcessBase() {
            public List<List<CellDataMetaable>> getTemplateArea() {
                return list;
            }

            public int[] getArea() {
                return area;
            }
            public String toString() {
                return "HeaderGroupProcess";
            }
            public GroupRule remake(FormulaItemHandler fih, DataMetaable dm, DataResultSet rs, TargetSupport ts,
                    GroupRule rr) {
                // A header group is written only while another record follows, so none appears
                // after the last record.
                if (rr.nextrs != null) {
                    boolean reset = false;
                    // While resultChooser is true, GroupRule.getValue reads nextrs instead of
                    // current. This applies whenever rowPoint differs from the area's first row,
                    // including rowPoint 0 unless the area starts at row 0.
                    if (rr.rowPoint != this.beginRowNum()) {
                        reset = true;
                        rr.resultChooser = true;
                    }
                    rr.rowPoint = rr.rowPoint == 0 ? this.beginRowNum() : rr.rowPoint;
                    this.baseRemake(fih, dm, rs, ts, rr.rowPoint);
                    rr.rowPoint += this.rowSize();
                    rr.pageRownum += this.rowSize();
                    rr.reportRownum += this.rowSize();
                    if (reset) rr.resultChooser = false;
                }
                return rr;
            }
        };
        return gp;
    }

    /**
     * 创建report参数的分组后合并处理 Summary环节 .
     * 
     * @param dm
     *            the dm
     * @param machine
     *            the machine
     * @param da
     *            the da
     * @return the group process base
     */
    private GroupProcessBase makeSummerGroupProcess(DataMetaable dm, Machine machine, DataGroupAreaable da) {
        formulaPreprocess(dm, da.getSummary(), machine, PAINT_PROCESS_SUMMARY);
        final int[] area = da.getSummary();
        final List<List<CellDataMetaable>> list = cloneRowDescribe(area, dm);
        GroupProcessBase gp = new GroupProcessBase() {
            public List<List<CellDataMetaable>> getTemplateArea() {
                return list;
            }

            public int[] getArea() {
                return area;
            }

            public String toString() {
                return "SummerGroupProcess";
            }

            public GroupRule remake(FormulaItemHandler fih, DataMetaable dm, DataResultSet rs, TargetSupport ts,
                    GroupRule rr) {
                // Summary rows do not add to pageRownum, so they never push a page toward its
                // limit.
                if (rr.isNewPage() || rr.nextrs == null) {
                    rr.rowPoint = rr.rowPoint == 0 ? this.beginRowNum() : rr.rowPoint;
                    this.baseRemake(fih, dm, rs, ts, rr.rowPoint);
                    rr.rowPoint += this.rowSize();
                    this.doClear(fih, GroupProcessBuilderRow.PAINT_PROCESS_SUMMARY);
                    rr.reportRownum += this.rowSize();
                }
                return rr;
            }
        };
        return gp;
    }

    /**
     * 创建report参数的分组后合并处理 Trailer环节.
     * 
     * @param dm
     *            the dm
     * @param machine
     *            the machine
     * @param da
     *            the da
     * @return the group process base
     */
    private GroupProcessBase makeTrailerGroupProcess(DataMetaable dm, Machine machine, DataGroupAreaable da) {
        formulaPreprocess(dm, da.getTrailerGroup(), machine, PAINT_PROCESS_TRAILERGROUP);
        final int[] area = da.getTrailerGroup();
        final List<List<CellDataMetaable>> list = cloneRowDescribe(area, dm);
        GroupProcessBase gp = new GroupProcessBase() {
            public List<List<CellDataMetaable>> getTemplateArea() {
                return list;
            }
            public int[] getArea() {
                return area;
            }
            public String toString() {
                return "TrailerGroupProcess";
            }
            public GroupRule remake(FormulaItemHandler fih, DataMetaable dm, DataResultSet rs, TargetSupport ts,
                    GroupRule rr) {
                // isNewGroup is true when the current record's group key differs from the next
                // record's key. The last record always closes its group unless both keys are
                // empty.
                if (rr.isNewGroup) {
                    rr.rowPoint = rr.rowPoint == 0 ? this.beginRowNum() : rr.rowPoint;
                    this.baseRemake(fih, dm, rs, ts, rr.rowPoint);
                    rr.rowPoint += this.rowSize();
                    rr.pageRownum += this.rowSize();
                    // Zeroing the group sequence makes GROUP_SEQ restart from 1 at the next detail
                    // row.
                    rr.viewTrailerGroupNum = 0;
                    this.doClear(fih, GroupProcessBuilderRow.PAINT_PROCESS_TRAILERGROUP);
                    rr.reportRownum += this.rowSize();
                }

                return rr;
            }
        };
        return gp;
    }

    /**
     * 创建report参数的分组后合并处理 Detail环节.
     * 
     * @param dm
     *            the dm
     * @param machine
     *            the machine
     * @param da
     *            the da
     * @return the group process base
     */
    private GroupProcessBase makeDetailProcess(DataMetaable dm, Machine machine, DataGroupAreaable da) {
        final int[] area = da.getDetail();
        final List<List<CellDataMetaable>> list = cloneRowDescribe(area, dm);
        GroupProcessBase gp = new GroupProcessBase() {
            public List<List<CellDataMetaable>> getTemplateArea() {
                return list;
            }

            public int[] getArea() {
                return area;
            }

            public String toString() {
                return "DetailProcess";
            }

            public GroupRule remake(FormulaItemHandler fih, DataMetaable dm, DataResultSet rs, TargetSupport ts,
                    GroupRule rr) {
                // After the records run out there is nothing to show, so the area is skipped.
                if (rr.current == null) {
                    return rr;
                }

                // The view counters are raised before painting, so the REPORT_SEQ, PAGE_SEQ and
                // GROUP_SEQ values in this row are 1-based.
                rr.viewReportRowNum++;
                rr.viewPageRowNum++;
                rr.viewTrailerGroupNum++;
                rr.rowPoint = rr.rowPoint == 0 ? this.beginRowNum() : rr.rowPoint;
                this.baseRemake(fih, dm, rs, ts, rr.rowPoint);
                rr.rowPoint += this.rowSize();
                rr.pageRownum += this.rowSize();
                rr.reportRownum += this.rowSize();
                return rr;
            }
        };
        return gp;
    }

    /**
     * 创建report参数的分组后合并处理 Header环节.
     * 
     * @param dm
     *            the dm
     * @param machine
     *            the machine
     * @param da
     *            the da
     * @return the group process base
     */
    private GroupProcessBase makeHeaderProcess(DataMetaable dm, Machine machine, DataGroupAreaable da) {
        final int[] area = da.getHeader();
        final List<List<CellDataMetaable>> list = cloneRowDescribe(area, dm);
        GroupProcessBase gp = new GroupProcessBase() {
            public List<List<CellDataMetaable>> getTemplateArea() {
                return list;
            }

            public int[] getArea() {
                return area;
            }

            public String toString() {
                return "HeaderProcess";
            }

            public GroupRule remake(FormulaItemHandler fih, DataMetaable dm, DataResultSet rs, TargetSupport ts,
                    GroupRule rr) {
                if (rr.current == null)
                    return rr;
                boolean reset = false;
                // The same look-ahead switch as the header group: while the Header is written away
                // from its own first row, values come from nextrs.
                if (rr.rowPoint != this.beginRowNum()) {
                    reset = true;
                    rr.resultChooser = true;
                }
                rr.rowPoint = rr.rowPoint == 0 ? this.beginRowNum() : rr.rowPoint;
                this.baseRemake(fih, dm, rs, ts, rr.rowPoint);
                rr.rowPoint += this.rowSize();
                rr.pageRownum += this.rowSize();
                rr.reportRownum += this.rowSize();

                if (reset) rr.resultChooser = false;
                return rr;
            }
        };
        return gp;
    }

    @Override
    public void repaint(ReportFormateEntityable rf, final FormulaItemHandler fih, DataGroupAreaable da, DataMetaable dm) {
        final ReportEntry reportEntry = (ReportEntry) rf.getEntry();
        final Printable printable = reportEntry.getPrint() == null ? defaultPrintable() : reportEntry.getPrint();
        // Defines how pages and rules are chosen for this builder; the base GroupRule always
        // answers rule 1 and never reports a new page.
        GroupRule rr = new GroupRule(da.getGroupstr()) {
            @Override
            public byte doCheck() {
                return current != null ? (byte) 2 : (byte) 3;
            }

            @Override
            public void addPrintPoint(int i) {
                printable.addPoint(i);
            }

            @Override
            public boolean isNewPage() {
                // A page is full once the counted rows reach pageSize. Example: with pageSize 20,
                // the first record read after pageRownum reaches 20 gets rule 3. With pageSize 0,
                // every record after the first does.
                if (pageRownum >= pageSize) {
                    return true;
                } else
                    return false;
            }

            @Override
            public byte selectRule() {
                // rows counts records read, so only the first record gets rule 1. That rule paints
                // Header and HeaderGroup without Summary or Footer.
                if (rows == 1) {
                    return 1;
                } else {
                    if (this.isNewPage()) {
                        return 3;
                    } else {
                        return 2;
                    }
                }
            }

        };
        // Must be set before painting, because isNewPage compares pageRownum against it.
        rr.pageSize = da.getPagerowsize();
        Map<Byte, List<GroupProcess>> processMap = processRuleBuild(fih, da, dm);
        mainPaint(rf, da, dm, fih, processMap, rr);
    }

}
