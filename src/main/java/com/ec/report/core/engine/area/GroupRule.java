/*
 * Keeps the cursor over a report's data set with one record of look-ahead: current is the record
 * being painted and nextrs is the following one. After each advance it compares group keys built
 * from the grouping columns, and sets isNewGroup when the key changes. It also holds the row, page
 * and sequence counters that the painting processes read and update. setDataResultSet must be
 * called before next.
 */
package com.ec.report.core.engine.area;

import com.ec.core.util.StringUtil;
import com.ec.report.core.engine.FormulaItemHandler;
import com.ec.report.core.engine.ReportValue;
import com.ec.report.core.engine.dataset.DataResultSet;

/**
 * 分组行操作.
 * 
 */
public class GroupRule {

    /**
     * 报表已输出行数.
     */
    int reportRownum;

    /**
     * 当前页已输出行数.
     */
    int pageRownum;

    /**
     * 当前操作行.
     */
    int rowPoint;

    /**
     * 页码.
     */
    int pagenum = 0;

    int begin;

    int end;

    boolean paginationHand = true;

    int detailBegin;

    /**
     * 报表记录流水号.
     */
    int viewReportRowNum = 0;

    /**
     * 页流水号.
     */
    int viewPageRowNum = 0;

    /**
     * 分组流水号.
     */
    int viewTrailerGroupNum = 0;
    /**
     * Is 0 until next has read the first record, then 1.
     */
    private int startstate = 0;

    private DataResultSet drs;
    /**
     * 当前ResultSet行.
     */
    DataResultSet current = null;
    /**
     * 下一行ResultSet行.
     */
    DataResultSet nextrs;
    /**
     * 正在操作哪行.
     */
    boolean resultChooser = false;
    /**
     * Group keys are the grouping values joined in order. Both stay empty when there are no
     * grouping columns, so isNewGroup is then never true.
     */
    private StringBuffer currentGroupValue = new StringBuffer();
    private StringBuffer nextGroupValue = new StringBuffer();
    private String[][] groupss;
    /**
     * 是否是新的一组.
     */
    boolean isNewGroup;
    /**
     * 每页的最大行数.
     */
    int pageSize;
    /**
     * 记录数据库的读取行.
     */
    int rows = 0;
    /**
     * 此次操作的分页规则.
     */
    byte rule = 1;

    /**
     * ROW分页实现.
     */
    public GroupRule(String[][] groupss) {
        this.groupss = groupss;
    }

    /**
     * 判断当前的行状态.
     * 
     * @return the byte
     */
    public byte doCheck() {
        return current != null ? (byte) 2 : (byte) 3;
    }

    /**
     * Adds the print point.
     * 
     * @param i
     *            the i
     */
    public void addPrintPoint(int i) {
    }

    /**
     * 读取下一条记录，读完最后一条记录之后丢弃结果集引用.
     * 
     * @return true, if next
     */
    public boolean next(FormulaItemHandler fih) {// 设置行索引到下一行.
        // On the first call, the first two records are read so that both current and the
        // look-ahead are filled.
        if (startstate == 0) {
            /**
             * 初始化时.
             */
            boolean hasRow = drs.next();// 把结果集的指针指向第一条.
            if (hasRow) {
                current = drs.copy();
                getGroupValues(currentGroupValue, fih);
                if (drs.next()) {
                    nextrs = drs.copy();
                    // getValue reads nextrs while this flag is set, and the flag is cleared once
                    // the key has been built.
                    resultChooser = true;
                    getGroupValues(nextGroupValue, fih);
                    resultChooser = false;
                } else {
                    nextrs = null;
                    // When a data set has only one record, drs is dropped now, so the next call
                    // finds no more data and returns false.
                    drs = null;
                }
                startstate = 1;
                this.checkGroup();
                return hasRow;
            }
            return hasRow;
        }
        // Shifts the look-ahead into current. Once nextrs is null this makes current null, and the
        // call returns false.
        current = nextrs;
        if (drs != null && drs.next()) {
            nextrs = drs.copy();// 把结果指向下一条.
            currentGroupValue.delete(0, currentGroupValue.length());
            currentGroupValue.append(nextGroupValue);
            resultChooser = true;
            getGroupValues(nextGroupValue, fih);
            resultChooser = false;
        } else {
            // After the last record the next key is empty. The last record therefore differs from
            // it and closes its group, unless its own key is also empty.
            currentGroupValue.delete(0, currentGroupValue.length());
            currentGroupValue.append(nextGroupValue);
            nextGroupValue.delete(0, nextGroupValue.length());
            nextrs = null;
            drs = null;
        }
        this.checkGroup();
        if (current != null) {
            return true;
        }
        return false;
    }

    private void checkGroup() {
        this.isNewGroup = !StringUtil.equals(currentGroupValue.toString(), nextGroupValue.toString());
    }

    private void getGroupValues(StringBuffer sb, FormulaItemHandler fih) {
        sb.delete(0, sb.length());
        // Only the first entry of each grouping row is used as the column key.
        for (int i = 0; groupss != null && i < groupss.length; i++) {
            sb.append(fih.getValue(groupss[i][0]));
        }
    }

    /**
     * 是否正在提前查询记录.
     * 
     * @return true, if checks if is review
     */
    public boolean isReview() {
        return false;
    }

    /**
     * 是否需要开始新的一页.
     * 
     * @return true, if checks if is new page
     */
    public boolean isNewPage() {
        return false;
    }

    /**
     * Select rule.
     * 
     * @return the byte
     */
    public byte selectRule() {
        return 1;
    }

    /**
     * 获取一个指定类型的变量.
     * 
     * @param key
     *            the key
     * @param type
     *            the type
     * @return the value
     */
    public ReportValue getValue(String key, byte type) {
        // Returns an empty string value when the chosen record is null, for example nextrs after
        // the last record.
        DataResultSet ds = resultChooser ? nextrs : current;
        return ds != null ? ds.getValue(key, type) : new ReportValue(ReportValue.REPORT_VALUE_STRING, "");
    }

    /**
     * Sets the data result set.
     * 
     * @param drs
     *            the new data result set
     */
    public void setDataResultSet(DataResultSet drs) {
        this.drs = drs;
    }
}
