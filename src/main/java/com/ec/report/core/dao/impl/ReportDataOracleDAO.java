/*
 * Writes report values into Oracle tables with MERGE statements, run through JdbcUtil on the
 * inherited data source and timeout. saveReportData upserts one row per field key of ReportData's
 * update map. Each row is keyed by report, organ, date, item and, when the target has a currency
 * column, currency. sumReportData builds one MERGE per numeric column in colMap, which sums the
 * sub-organs' values for the given items into the parent organ's rows, then runs them all in one
 * batch callback. TargetSupport supplies the physical column names, and the optional currency
 * column changes both the SQL and the parameter list.
 */
package com.ec.report.core.dao.impl;

import com.ec.core.jdbc.BatchProcessHandle;
import com.ec.core.jdbc.JdbcSQL;
import com.ec.core.jdbc.util.JdbcUtil;
import com.ec.report.core.dao.ReportDAOUtil;
import com.ec.report.core.dao.ReportDataDAO;
import com.ec.report.core.engine.ReportData;
import com.ec.report.core.engine.ReportValue;
import com.ec.report.core.engine.TargetSupport;
import com.ec.report.core.service.DataSourceConfig;

import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ReportDataOracleDAO extends ReportDataBaseDAO implements ReportDataDAO  {
	private static final Logger logger = LoggerFactory.getLogger(ReportDataBaseDAO.class);
	@Override
	public int getType() {
		return DataSourceConfig.DATASOURCE_ORACLE;
	}
	
	/**
	 * The update map goes from table name to field key to column name to value. Each field key
	 * yields one MERGE that is executed immediately, and the JdbcUtil is closed in finally.
	 */
	public void saveReportData(String reportid, String organid, String reportdate, ReportData rd) throws Exception {
		JdbcUtil ju = new JdbcUtil(ds, timeout);

		TargetSupport ts = rd.getTargetSupport();
		// A null name means the target table has no currency column, which leaves every currency
		// fragment below empty.
		String columnCurrenty = ts.getTableColumnName("CURRENCY");
		String columnItemId = ts.getTableColumnName("ITEM_ID");
		String columnReportId = ts.getTableColumnName("REPORT_ID");
		String columnOrganId = ts.getTableColumnName("ORGAN_ID");
		String columnReportDate = ts.getTableColumnName("REPORT_DATE");

		try {
			for (String tablename : rd.getUpdate().keySet()) {
				StringBuffer sb = new StringBuffer();
				for (String field : rd.getUpdate().get(tablename).keySet()) {

					// The field key is dot-separated: the first part is the item id, and the
					// second is the currency only when there are three or more parts. "A01.CNY.x"
					// gives item A01 and currency CNY, while "A01.CNY" binds an empty string as
					// currency.
					String[] fields = field.split("\\.");
					// Values are bound in the order their PARAM_VARCHAR positions appear in the
					// SQL: the four key values, then currency if present, then one value per data
					// column.
					List<Object> params = new ArrayList<Object>(Arrays.asList(reportid, organid, reportdate, fields[0]));
					String mergeCurrenty = "";
					String fromCurrenty = "";
					String t1Currenty = "";
					String t2Currenty = "";
					if (columnCurrenty != null) {
						mergeCurrenty = "," + PARAM_VARCHAR + " as " + columnCurrenty;
						params.add(fields.length > 2 ? fields[1] : "");
						// NVL maps a null currency to '1' on both sides, so rows whose currency is
						// null still match each other.
						fromCurrenty = " and nvl(t1." + columnCurrenty + ",'1')=nvl(t2." + columnCurrenty + ",'1')";
						t1Currenty = ",T1." + columnCurrenty;
						t2Currenty = ",T2." + columnCurrenty;
					}
					sb.append("MERGE INTO ").append(tablename).append(" T1 USING (SELECT ").append(PARAM_VARCHAR).append(" as ").append(columnReportId)
							.append(",").append(PARAM_VARCHAR).append(" as ").append(columnOrganId).append(",").append(PARAM_VARCHAR).append(" as ")
							.append(columnReportDate).append(",").append(PARAM_VARCHAR).append(" as ").append(columnItemId).append(mergeCurrenty);
					StringBuffer updatesb = new StringBuffer();
					StringBuffer insertsb1 = new StringBuffer();
					StringBuffer insertsb2 = new StringBuffer();
					// Each data column is selected from dual as a bound value, set on match, and
					// added to the insert column and value lists. Values go through toString, so a
					// null value throws NullPointerException.
					for (String columnname : rd.getUpdate().get(tablename).get(field).keySet()) {
						sb.append(",").append(PARAM_VARCHAR).append(" as ").append(columnname);
						params.add(rd.getUpdate().get(tablename).get(field).get(columnname).toString());
						if (updatesb.length() > 0) {
							updatesb.append(",");
						}
						updatesb.append("T1.").append(columnname).append("=T2.").append(columnname);
						insertsb1.append(",T1.").append(columnname);
						insertsb2.append(",T2.").append(columnname);
					}
					sb.append(" FROM dual) T2")
					.append(" ON ( T1.").append(columnReportId).append("=T2.").append(columnReportId)
						.append(" and T1.").append(columnOrganId).append("=T2.").append(columnOrganId)
						.append(" and t1.").append(columnReportDate).append("=t2.").append(columnReportDate)
						.append(" and t1.").append(columnItemId).append("=t2.").append(columnItemId)
						.append(fromCurrenty)
					.append(") WHEN MATCHED THEN UPDATE SET ");
					sb.append(updatesb);
					sb.append(" WHEN NOT MATCHED THEN INSERT (");
					sb.append("T1.").append(columnReportId).append(",T1.").append(columnOrganId).append(",T1.").append(columnReportDate).append(",T1.")
							.append(columnItemId).append(t1Currenty).append(insertsb1).append(") VALUES(")
						.append("T2.").append(columnReportId)
						.append(",T2.").append(columnOrganId)
						.append(",T2.").append(columnReportDate)
						.append(",T2.").append(columnItemId).append(t2Currenty);
					sb.append(insertsb2 + ")");

					JdbcSQL js = JdbcUtil.createJdbcSQL(sb.toString(), params.toArray());
					logger.debug(JdbcUtil.asString(js));
					ju.executeUpdate(js);
					// sb lives for the whole table loop, so clearing the buffers here makes the
					// next field key start a fresh statement instead of appending to this one.
					updatesb.delete(0, updatesb.length());
					sb.delete(0, sb.length());
					insertsb1.delete(0, insertsb1.length());
					insertsb2.delete(0, insertsb2.length());
				}
			}
		} finally {
			ju.close();
		}

	}

	/**
	 * colMap maps a TargetSupport field name to the item ids to sum for it, in the form
	 * ReportDAOUtil.toParams takes. Fields whose column type is not REPORT_VALUE_DOUBLE are
	 * skipped, and when colMap is null nothing is built or run.
	 */
	@Override
	public void sumReportData(final String reportid, final String organid, String subOrganIds, final String reportdate, final TargetSupport ts, Map<String, String> colMap) throws Exception,
			SQLException {
		JdbcUtil ju = new JdbcUtil(ds, timeout);
		final String colCurrency = ts.getTableColumnName("CURRENCY");
		final String colItemId = ts.getTableColumnName("ITEM_ID");
		final String colReportId = ts.getTableColumnName("REPORT_ID");
		final String colOrganId = ts.getTableColumnName("ORGAN_ID");
		final String colReportDate = ts.getTableColumnName("REPORT_DATE");

		final List<JdbcSQL> sqlList = new ArrayList<JdbcSQL>();

		if (colMap != null) {
			for (Map.Entry<String, String> entry : colMap.entrySet()) {
				String columnName = ts.getTableColumnName(entry.getKey());
				String tableName = ts.getFiledMap().get(entry.getKey()).getTargetTableName();

				if (ReportValue.REPORT_VALUE_DOUBLE == ts.getFiledColumnType(entry.getKey())) {
					String itemIds = entry.getValue();
					String mergeselect = "";
					String t2Currencyselect = "";
					String t2insertvalue = "";
					String t2group = "";
					String t1insertvalue = "";
					String fromCurrency = "";
					if (colCurrency != null) {
						mergeselect = "," + colCurrency;
						// T2 exposes currency under the fixed alias CURRENCY, which the ON clause
						// and insert values use; grouping by it keeps one sum per item and
						// currency.
						t2Currencyselect = "," + colCurrency + " as CURRENCY";
						t2insertvalue = ",T2.CURRENCY";
						t2group = colCurrency + ",";
						t1insertvalue = ",T1." + colCurrency;
						fromCurrency = " and nvl(T1." + colCurrency + ",'1')=nvl(T2.CURRENCY,'1')";
					}
					StringBuffer sqlBuf = new StringBuffer();
					List<Object> params = new ArrayList<Object>(Arrays.asList(organid, reportdate, reportid));
					// T1 is an inline view of the parent organ's rows for this report and date,
					// limited to the listed items, so the MERGE only updates or inserts through
					// those rows.
					sqlBuf.append("MERGE INTO (SELECT ").append(colOrganId).append(",").append(colReportId).append(",").append(colReportDate).append(mergeselect)
							.append(",").append(colItemId).append(",").append(columnName).append(" FROM ").append(tableName).append(" WHERE ").append(colOrganId).append("=?")
							.append(" and ").append(colReportDate).append("=? and ").append(colReportId).append("=?")
							.append(" and ").append(colItemId).append(" in(").append(ReportDAOUtil.toParams(itemIds, params)).append(")) T1 ");

					// Sub-organ placeholders are generated before reportid and reportdate are
					// added because params must follow placeholder order. That order is organ,
					// date, report and items for T1, then sub-organs, report, date and items again
					// for T2.
					String subOrganParams = ReportDAOUtil.toParams(subOrganIds, params);
					params.addAll(Arrays.asList(reportid, reportdate));
					sqlBuf.append(" USING (SELECT ").append(colItemId).append(" as ").append(colItemId).append(t2Currencyselect).append(", sum(").append(columnName)
							.append(") as ").append(columnName).append(" FROM ").append(tableName).append(" WHERE ").append(colOrganId).append(" IN (").append(subOrganParams).append(") and ")
							.append(colReportId).append("=? and ").append(colReportDate).append("=? and ").append(colItemId)
							.append(" in(").append(ReportDAOUtil.toParams(itemIds, params)).append(") GROUP BY ").append(t2group).append(colItemId).append(") T2 ");

					sqlBuf.append(" ON (T1.").append(colItemId).append("=T2.").append(colItemId).append(fromCurrency).append(") WHEN MATCHED THEN UPDATE SET T1.").append(columnName)
							.append(" = T2.").append(columnName);

					// The insert binds the parent organ, report and date, so an item present only
					// under sub-organs gets a new parent row holding the sum.
					params.addAll(Arrays.asList(organid, reportid, reportdate));
					sqlBuf.append(" WHEN NOT MATCHED THEN INSERT (T1.").append(colOrganId).append(",T1.").append(colReportId).append(",T1.").append(colReportDate)
							.append(",T1.").append(colItemId).append(t1insertvalue).append(",T1.").append(columnName).append(")").append(" VALUES (?,?,?,T2.")
							.append(colItemId).append(t2insertvalue).append(",T2." + columnName).append(")");
					sqlList.add(JdbcUtil.createJdbcSQL(sqlBuf.toString(), params.toArray()));
				}
			}
			try {
				// All statements are built first and then executed one by one inside the callback.
				// An SQLException is logged and rethrown as RuntimeException, which stops the
				// remaining statements.
				ju.executeBatchUpdate(new BatchProcessHandle() {
					public boolean doBatch(Statement ps) {
						boolean flag = true;
						try {
							for (JdbcSQL js : sqlList) {
								logger.debug(JdbcUtil.asString(js));
								ju.executeUpdate(js);
							}
						} catch (SQLException e) {
							flag = false;
							logger.error("指标汇总批量执行sql异常!", e);
							throw new RuntimeException(e);
						}
						return flag;
					}
				});
			} finally {
				ju.close();
			}
		}
	}
}
