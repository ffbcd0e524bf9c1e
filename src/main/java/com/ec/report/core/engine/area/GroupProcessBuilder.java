/*
 * Base for builders that repaint grouped report regions. Static helpers scan a rectangular area
 * for aggregate formulas and register them with the Machine under a process type. Other helpers
 * count or clone area rows and remove area cells from the output. makeFormulaListHandler wraps an
 * existing formula handler so that single-placeholder expressions resolve against the current
 * group, while everything else goes to the wrapped handler. Subclasses implement repaint, and the
 * debug helpers dump group positions and the Machine's value maps.
 */
package com.ec.report.core.engine.area;

import com.ec.core.util.StringUtil;
import com.ec.report.core.engine.FormulaItemHandler;
import com.ec.report.core.engine.ReportContext;
import com.ec.report.core.engine.ReportValue;
import com.ec.report.core.engine.TargetSupport;
import com.ec.report.core.engine.fun.FunctionEngine;
import com.ec.report.core.engine.jsonreport.CellDataMetaable;
import com.ec.report.core.engine.jsonreport.DataGroupAreaable;
import com.ec.report.core.engine.jsonreport.DataMetaable;
import com.ec.report.core.engine.jsonreport.Printable;
import com.ec.report.core.engine.jsonreport.ReportFormateEntityable;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class GroupProcessBuilder {

    /**
     * 报表流水号
     */
    public static final String PARAMS_REPORT_SEQ = "REPORT_SEQ";

    /**
     * 页流水号
     */
    public static final String PARAMS_PAGE_SEQ = "PAGE_SEQ";

    /**
     * 现行集团序号
     */
    public static final String PARAMS_TRAILER_GROUP_SEQ = "GROUP_SEQ";

    /**
     * 报表行号
     */
    public static final String PARAMS_REPORT_ROW_NUMBER = "ROWNUMBER";

    /**
     * 公式前处理类型
     */
    protected final static Byte PAINT_PROCESS_TRAILERGROUP = 3, PAINT_PROCESS_SUMMARY = 4, PAINT_PROCESS_FOOTER = 5,
            PAINT_PROCESS_PAGINATION = 6;

    /**
     * 公式前处理
     *
     * @param dm           能处理的{@link DataMetaable}
     * @param area         前处理的报表区域范围
     * @param machine      {@link Machine}
     * @param paintProcess 公式前处理类型
     */
    protected static void formulaPreprocess(DataMetaable dm, int[] area, Machine machine, byte paintProcess) {
        // Area bounds are inclusive {firstRow, firstColumn, lastRow, lastColumn}, and every cell
        // in the rectangle is checked.
        for (int r = area[0]; r <= area[2]; r++) {
            for (int c = area[1]; c <= area[3]; c++) {
                String formula = dm.getRowColumn(r, c).getGenerateFormat();
                // A formula qualifies only if it is non-blank, has '(' after its first character,
                // and starts with sum, max, min, count or avg. So "sum({AMT})" is registered but
                // "(a+b)" is not. The prefix test also admits longer names that begin with these
                // words.
                if (StringUtil.isNotBlank(formula) && formula.indexOf('(') > 0) {
                    if (formula.startsWith("sum") || formula.startsWith("max") || formula.startsWith("min")
                            || formula.startsWith("count") || formula.startsWith("avg")) {
                        machine.add(paintProcess, formula);
                    }
                }
            }
        }
    }

    /**
     * 区域的行数，无此区域时为 0
     *
     * @param area 报表行区域范围
     */
    protected static int areaRows(int[] area) {
        // For example, {3, 0, 5, 4} gives 5 - 3 + 1 = 3 rows.
        return area == null ? 0 : area[2] - area[0] + 1;
    }

    /**
     * 克隆行
     *
     * @param area 前处理的报表行区域范围
     * @param dm   能处理的{@link DataMetaable}
     */
    protected static List<List<CellDataMetaable>> cloneRowDescribe(int[] area, DataMetaable dm) {
        // All four area bounds are passed to the data model, which performs the copy.
        return dm.cloneCells(area[0], area[1], area[2], area[3]);
    }

    /**
     * 根据行,列范围移除输出报表时的对象，
     *
     * @param dm {@link DataMetaable}
     */
    protected static void removeCell(DataMetaable dm, int[] area) {
        // removeOtherColumn is called once for each cell of the inclusive rectangle.
        for (int r = area[0]; r <= area[2]; r++) {
            for (int c = area[1]; c <= area[3]; c++) {
                dm.removeOtherColumn(r, c);
            }
        }
    }

    /**
     * Builds a handler that reads placeholders from the current group and delegates all other work
     * to fih. Before returning, the wrapper registers itself as the formula handler of the report
     * context it obtains from fih.
     */
    protected FormulaItemHandler makeFormulaListHandler(final FormulaItemHandler fih,
                                                        final GroupRule group,
                                                        final TargetSupport ts) {
        FormulaItemHandler handler = new FormulaItemHandler() {
            @Override
            public ReportValue getValue(String expr) {
                // The group lookup applies only to expressions with exactly one '{' and one '}'.
                // For "{AMT}", the name is "AMT". Text around the braces is ignored, so "x{AMT}y"
                // also looks up AMT. Zero braces or several braces send the expression to fih.
                if (StringUtil.countMatches(expr, "{") == 1 && StringUtil.countMatches(expr, "}") == 1) {
                    int begin = expr.indexOf("{") + 1;
                    int end = expr.indexOf("}");
                    String name = expr.substring(begin, end);
                    // A known field is read from the group through its mapped column and declared
                    // type. An unknown name returns the whole expression as a string value.
                    if (ts.getFiledMap().containsKey(name)) {
                        String columnName = ts.getTableColumnName(name);
                        return group.getValue(columnName, ts.getFiledColumnType(name));
                    } else {
                        return new ReportValue(ReportValue.REPORT_VALUE_STRING,
                                expr);// for default
                    }
                } else {
                    return fih.getValue(expr);
                }
            }

            @Override
            public boolean checkFunction(String expr) {
                return fih.checkFunction(expr);
            }

            @Override
            public ReportValue execFunction(String sign, String expr) {
                // Passing this wrapper, rather than fih, makes function arguments resolve through
                // the group-aware getValue.
                return FunctionEngine.execFunction(sign, expr, this);
            }

            @Override
            public ReportContext getReportContext() {
                return fih.getReportContext();
            }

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
                return "is group engine ...";
            }

            @Override
            public boolean containsKey(String key) {
                return fih.containsKey(key);
            }
            @Override
            public Map getProps() {
                return fih.getProps();
            }

            @Override
            public void originalReportDate() {
                fih.originalReportDate();
            }

            @Override
            public void changeNewReportDate(String date) {
                fih.changeNewReportDate(date);
            }
        };
        handler.getReportContext().setFormulaItemHandler(handler);
        return handler;
    }

    /**
     * 重制报表数据
     *
     * @param formateEntity {@link ReportFormateEntityable}
     * @param fih           {@link FormulaItemHandler}
     * @param groupArea     {@link DataGroupAreaable}
     * @param dm            {@link DataMetaable}
     */
    public abstract void repaint(ReportFormateEntityable formateEntity, FormulaItemHandler fih,
                                 DataGroupAreaable groupArea, DataMetaable dm);

    /**
     * Builds a multi-line string of the group's row pointer, begin row, row count, visible trailer
     * group number and review flag for logging.
     */
    protected String debug(Group group) {
        return "\nrowPoint:"
                + group.rowPoint
                + "\nbeginrownum:"
                + group.beginrownum
                + "\nrows:"
                + group.rows
                + "\nviewTrailerGroupNum:"
                + group.viewTrailerGroupNum
                + "\nisReview:"
                + group.isReview();

    }

    /**
     * Appends key:value lines from the trailer group, summary and footer maps, in that order,
     * skipping any map that is absent. It then appends ORGAN and REPORTDATE from the handler. The
     * pagination map is not included.
     */
    protected String debug(FormulaItemHandler fih) {
        StringBuffer sb = new StringBuffer();
        Machine machine = (Machine) fih.get("__MACHINE_NAME");
        Map<String, ReportValue> map = machine.getAreaMap(PAINT_PROCESS_TRAILERGROUP);
        if (map != null) {
            Iterator<Map.Entry<String, ReportValue>> it = map.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, ReportValue> entry = it.next();
                sb.append(entry.getKey());
                sb.append(":");
                sb.append(entry.getValue());
                sb.append("\n");
            }
        }
        map = machine.getAreaMap(PAINT_PROCESS_SUMMARY);
        if (map != null) {
            Iterator<Map.Entry<String, ReportValue>> it = map.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, ReportValue> entry = it.next();
                sb.append(entry.getKey());
                sb.append(":");
                sb.append(entry.getValue());
                sb.append("\n");
            }
        }
        map = machine.getAreaMap(PAINT_PROCESS_FOOTER);
        if (map != null) {
            Iterator<Map.Entry<String, ReportValue>> it = map.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, ReportValue> entry = it.next();
                sb.append(entry.getKey());
                sb.append(":");
                sb.append(entry.getValue());
                sb.append("\n");
            }
        }
        sb.append("ORGAN").append(":").append(fih.get("ORGAN")).append("\n");
        sb.append("REPORTDATE").append(":").append(fih.get("REPORTDATE")).append("\n");
        return sb.toString();
    }

    protected interface StringProcess {
        public String toString();
    }

    /**
     * Returns a printable with print type 0, where every range and point getter returns null and
     * addPoint discards its argument. Callers must therefore tolerate null lists.
     */
    protected Printable defaultPrintable() {
        return new Printable() {
            @Override
            public int getPrintType() {
                return 0;
            }

            @Override
            public List<Integer> getHeaderRange() {
                return null;
            }

            @Override
            public List<Integer> getPrintArea() {
                return null;
            }

            @Override
            public List<Integer> getPoint() {
                return null;
            }

            @Override
            public void addPoint(Integer point) {
                return;
            }
        };
    }

}
