/*
 * Supplies shared behaviour for group areas whose bounds and template rows come from a concrete
 * subclass. It derives the row count and the starting row and column from the area array, and
 * stamps the template block into the output data model at a given row. It also refreshes or clears
 * the aggregate values held by the Machine stored under "__MACHINE_NAME" in the handler. doProcess
 * and doClear act on the same per-process-type map, so values written by doProcess stay until
 * doClear replaces them.
 */
package com.ec.report.core.engine.area;

import com.ec.report.core.engine.ComputeEngine;
import com.ec.report.core.engine.EngineUtil;
import com.ec.report.core.engine.FormulaItemHandler;
import com.ec.report.core.engine.ReportValue;
import com.ec.report.core.engine.TargetSupport;
import com.ec.report.core.engine.dataset.DataResultSet;
import com.ec.report.core.engine.jsonreport.CellDataMetaable;
import com.ec.report.core.engine.jsonreport.DataMetaable;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class GroupProcessBase implements GroupProcess {
    private final Logger log = LoggerFactory.getLogger(GroupProcessBase.class);
    /**
     * The area array is read as {firstRow, firstColumn, lastRow, ...} with inclusive bounds, so
     * {5, 2, 7, ...} gives 3 rows.
     */
    public int rowSize() {
        int[] area = getArea();
        return area[2] - area[0] + 1;
    }

    public int beginRowNum() {
        int[] area = getArea();
        return area[0];
    }

    public int beginColumnNum() {
        int[] area = getArea();
        return area[1];
    }

    public CellDataMetaable getTemplateMataMeta(int row, int column) {
        return getTemplateArea().get(row).get(column);
    }

    /**
     * Copies each template row r to output row currentRownum + r, starting at beginColumnNum().
     * With currentRownum 10 and begin column 2, template cell (1, 3) lands at (11, 5).
     */
    public void baseRemake(FormulaItemHandler fih, DataMetaable dm, DataResultSet resultSet, TargetSupport ts,
                           int currentRownum) {
        String itemname = ts.getTableColumnName("ITEM_ID");
        // The item id comes from the current result-set row, under the column that TargetSupport
        // maps to ITEM_ID.
        String itemid = resultSet.getString(itemname).toString();
        int rowsize = this.rowSize();
        for (int r = 0; r < rowsize; r++) {
            // The column count is taken per template row, so template rows may differ in width.
            int columnsize = this.getTemplateArea().get(r).size();
            CellDataMetaable cdm = this.getTemplateMataMeta(r, 0);
            log.debug(this.toString()+","+cdm.getData());
            for (int c = 0; c < columnsize; c++) {
                String gf = this.getTemplateMataMeta(r, c).getGenerateFormat();
                String formula = this.getTemplateMataMeta(r, c).getPersistFormat();
                // 替换项目id
                if (itemname != null && itemid.length() > 0 && formula.length() > 0) {
                    formula = formula.replace("{ITEM_ID}", itemid);
                }
                int sr = currentRownum + r;
                int sc = this.beginColumnNum() + c;
                // Each output cell is a clone, so the template stays unchanged and can be stamped
                // again for the next group.
                CellDataMetaable cell = this.getTemplateMataMeta(r, c).cloneCell();
                cell.setPersistFormat(formula);
                // The template's generate format is built into the clone only after the clone's
                // persist format has been replaced.
                EngineUtil.build(gf, cell, fih);
                dm.set(sr, sc, cell);
            }
        }
    }

    /**
     * Each map key is a formula that is evaluated with an "_" prefix, so "sum(A)" is computed as
     * "_sum(A)". The result's string form is written into the ReportValue already in the map. A
     * missing map for this process type means there is nothing to do.
     */
    public void doProcess(FormulaItemHandler fih, byte processType) {
        Machine machine = (Machine) fih.get("__MACHINE_NAME");
        Map<String, ReportValue> map = machine.getAreaMap(processType);
        if (map == null) {
            return;
        }
        Iterator<Map.Entry<String, ReportValue>> it = map.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, ReportValue> entry = it.next();
            String formula = "_" + entry.getKey();
            ReportValue rv = ComputeEngine.calc(formula, fih);
            entry.getValue().setValue(rv.toString());
        }
    }

    /**
     * Each value is replaced with ReportValue.nullValue() while the keys stay registered, so a
     * later doProcess can still refill them.
     */
    public void doClear(FormulaItemHandler fih, byte processType) {
        Machine machine = (Machine) fih.get("__MACHINE_NAME");
        Map<String, ReportValue> map = machine.getAreaMap(processType);
        if (map == null) {
            return;
        }
        Iterator<Map.Entry<String, ReportValue>> it = map.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, ReportValue> entry = it.next();
            entry.setValue(ReportValue.nullValue());
        }
    }
}
