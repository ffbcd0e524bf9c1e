/*
 * Reads, writes and rolls up report indicator values in database tables through JDBC, building SQL
 * text from the physical column names that TargetSupport maps to logical names such as ITEM_ID and
 * CURRENCY. saveReportData upserts one MERGE per item and currency. The first loadReportData
 * queries each mapped table and hands each row to a ReportDataBinding. The column, group and order
 * overload assembles a query and returns its SQL text, and sumReportData merges per-item sums from
 * sub-organs into a parent organ's rows. The DataSource and query-builder map come in through
 * setters and must be set first, since each call opens its own JdbcUtil on ds and closes it in a
 * finally block.
 */
package com.ec.report.core.dao.impl;

import com.ec.core.jdbc.BatchProcessHandle;
import com.ec.core.jdbc.JdbcSQL;
import com.ec.core.jdbc.ResultSetProcessHandle;
import com.ec.core.jdbc.util.JdbcUtil;
import com.ec.core.util.StringUtil;
import com.ec.report.core.dao.ReportDAOUtil;
import com.ec.report.core.dao.ReportDataDAO;
import com.ec.report.core.engine.EntryProcess;
import com.ec.report.core.engine.FormulaItemHandler;
import com.ec.report.core.engine.QueryBuilde;
import com.ec.report.core.engine.ReportData;
import com.ec.report.core.engine.ReportDataBinding;
import com.ec.report.core.engine.ReportValue;
import com.ec.report.core.engine.RepportTarget;
import com.ec.report.core.engine.TargetSupport;
import com.ec.report.core.engine.jsonreport.Queryable;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ReportDataMysqlDAO implements ReportDataDAO {

	private static final Logger logger = LoggerFactory
			.getLogger(ReportDataMysqlDAO.class);

	/**
	 * Query builders keyed by name; only the column, group and order overload of loadReportData
	 * reads them, passing them to ReportDAOUtil.getWheres.
	 */
	Map<String, QueryBuilde> querbuilerMap;
	/**
	 * Set through setDataSource with a cast, so passing anything other than a DataSource fails
	 * there with ClassCastException.
	 */
	DataSource ds;

	// 默认5分钟超时
	private static final int timeout = 5 * 60 * 1000;

	public int getType() {
		return 1;
	}

	public Object getDataSource() {
		return ds;
	}

	public void setDataSource(Object obj) {
		this.ds = (DataSource) obj;
	}

	public void setQueryBuild(Map<String, QueryBuilde> qbmap) {
		this.querbuilerMap = qbmap;
	}

	/**
	 * Writes every value in rd.getUpdate(), a map of table name to field key to column name to
	 * value, running one MERGE statement per field key with bound parameters.
	 */
	public void saveReportData(String reportid, String organid,
			String reportdate, ReportData rd) throws Exception {
		JdbcUtil ju = new JdbcUtil(ds, timeout);

		TargetSupport ts = rd.getTargetSupport();
		final String columnCurrenty = ts
				.getTableColumnName("CURRENCY");
		final String columnItemId = ts
				.getTableColumnName("ITEM_ID");
		final String columnReportId = ts
				.getTableColumnName("REPORT_ID");
		final String columnOrganId = ts
				.getTableColumnName("ORGAN_ID");
		final String columnReportDate = ts
				.getTableColumnName("REPORT_DATE");
		final String columnCreateDate = ts
				.getTableColumnName("CREATE_DATE");

		// 生成创建时间
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		// Every row inserted or updated in this call gets the same yyyyMMdd stamp, written into
		// the SQL as a literal rather than as a parameter.
		String createDate = sdf.format(System.currentTimeMillis());

		try {
			for (String tablename : rd.getUpdate().keySet()) {
				StringBuffer sb = new StringBuffer();
				for (String field : rd.getUpdate().get(tablename).keySet()) {
					// The field key is split on dots: fields[0] is the item id, and the currency
					// is fields[1] only when there are more than two parts. For example,
					// "A01.USD.x" gives item A01 and currency USD, while "A01" or "A01.USD" give
					// currency "".
					String[] fields = field.split("\\.");
					// These five parameters line up with the first five placeholders of the USING
					// select, in the order report, organ, date, item and currency.
					List<Object> params = new ArrayList<Object>(Arrays.asList(reportid, organid, reportdate, fields[0], (fields.length > 2) ? fields[1] : ""));

					sb.append("MERGE INTO ")
							.append(tablename)
							.append(" T1")
							.append(" USING (SELECT ?")
							.append(" as ")
							.append(columnReportId)
							.append(",?")
							.append(" as ")
							.append(columnOrganId)
							.append(",?")
							.append(" as ")
							.append(columnReportDate)
							.append(",?")
							.append(" as ")
							.append(columnItemId)
							.append(",?")
							.append(" as ").append(columnCurrenty).append(" ,'")
							.append(createDate).append("'as ")
							.append(columnCreateDate);
			

					StringBuffer updatesb = new StringBuffer();
					StringBuffer insertsb1 = new StringBuffer();
					StringBuffer insertsb2 = new StringBuffer();

					// The placeholder and its parameter are added in the same pass over the same
					// key set, so the i-th value column and the i-th extra parameter always stay
					// paired.
					for (String columnname : rd.getUpdate().get(tablename)
							.get(field).keySet()) {
						sb.append(",?")
								.append(" as ")
								.append(columnname);
						// Values are bound as strings via toString(), so the database converts
						// them to the column type, and a null value throws here.
						params.add(rd.getUpdate().get(tablename).get(field)
								.get(columnname).toString());
						// The update list is comma-separated with no leading comma, while both
						// insert lists start each entry with a comma because they follow the fixed
						// currency column.
						if (updatesb.length() > 0)
							updatesb.append(",");
						updatesb.append("T1.").append(columnname).append("=T2.")
								.append(columnname);
						insertsb1.append(",T1.").append(columnname);
						insertsb2.append(",T2.").append(columnname);
					}

					sb.append(" FROM dual) T2 ")
							.append("ON ( T1.")
							.append(columnReportId)
							.append("=T2.")
							.append(columnReportId)

							.append(" and T1.")
							.append(columnOrganId)
							.append("=T2.")
							.append(columnOrganId)

							.append(" and t1.")
							.append(columnReportDate)
							.append("=t2.")
							.append(columnReportDate)

							.append(" and t1.")
							.append(columnItemId)
							.append("=t2.")
							.append(columnItemId)

							.append(" and nvl(t1.").append(columnCurrenty)
							.append(",'1')=nvl(t2.").append(columnCurrenty)
							.append(",'1')")

							.append(") WHEN MATCHED THEN UPDATE SET ");
					sb.append(updatesb);
					sb.append(" WHEN NOT MATCHED THEN INSERT (");
					sb.append("T1.").append(columnReportId).append(",T1.")
							.append(columnOrganId).append(",T1.")
							.append(columnReportDate).append(",T1.")
							.append(columnCreateDate).append(",T1.")
							.append(columnItemId).append(",T1.")
							.append(columnCurrenty).append(insertsb1)
							.append(") VALUES(T2.").append(columnReportId)
							.append(",T2.").append(columnOrganId).append(",T2.")
							.append(columnReportDate).append(",T2.")
							.append(columnCreateDate).append(",T2.")
							.append(columnItemId).append(",T2.")
							.append(columnCurrenty);
					sb.append(insertsb2 + ")");

					JdbcSQL js = JdbcUtil.createJdbcSQL(sb.toString(), params.toArray());
					ju.executeUpdate(js);
					logger.debug(JdbcUtil.asString(js));

					updatesb.delete(0, updatesb.length());
					// sb is reused for every field of the table, so it is emptied here for the
					// next field's statement to start clean.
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
	 * Loads one report, organ and date from every table in the target support. Each result row
	 * becomes a map of currency-prefixed field names to typed ReportValues, bound under its item
	 * id.
	 */
	public void loadReportData(String reportid, String organid,
			String reportdate, final TargetSupport ts,
			final ReportDataBinding rdb, FormulaItemHandler fih)
			throws Exception {

		// Only the currency column falls back to the literal name CURRENCY when it is unmapped;
		// the other key columns are used as returned.
		final String columnCurrenty = (ts.getTableColumnName("CURRENCY") == null) ? "CURRENCY"
				: ts.getTableColumnName("CURRENCY");
		final String columnItemId = ts
				.getTableColumnName("ITEM_ID");
		final String columnReportId = ts
				.getTableColumnName("REPORT_ID");
		final String columnOrganId = ts
				.getTableColumnName("ORGAN_ID");
		final String columnReportDate = ts
				.getTableColumnName("REPORT_DATE");

		JdbcSQL js;
		JdbcUtil ju = new JdbcUtil(ds, timeout);

		// The binding receives the target support before any rows are bound to it.
		rdb.bindTargetSupport(ts);
		for (String tablestr : ts.getTableNnameMap().keySet()) {
			final Map<String, RepportTarget> columnMap = ts.getTableNnameMap()
					.get(tablestr);

			logger.debug(reportid + "获取:" + tablestr + ":" + reportdate);
			String sqlstr = null;
			// For store type "2" the select list comes from the table's column map, with an empty
			// CURRENCY column added when the map has none, so the row reader below can always read
			// a currency column.
			if (StringUtil.equals(ts.getStoreType(), "2")) {
				//将select列后加入币种
				StringBuffer sql = new StringBuffer();
				sql.append("select ");
				sql.append(
						(ts.getTableNnameMap().get(tablestr).containsKey("CURRENCY")) ? ""
								: "'' CURRENCY,").append(ReportDAOUtil.buildSelectDataSql(ts.getTableNnameMap().get(tablestr))).append(" from ");

				sql.append(tablestr);
				sqlstr = ReportDAOUtil.buildSQL(sql.toString(), ts.getReportid(), reportdate, fih);
			}else{
				StringBuffer sql = new StringBuffer();
				sql.append("select * from (");
				sql.append(ReportDAOUtil.buildSQL(tablestr, ts.getReportid(), reportdate, fih));
				sql.append(")");
				// In the other store types the table-map key itself is handed to buildSQL as the
				// query text.
				sqlstr = ReportDAOUtil.buildSQL(tablestr, ts.getReportid(), reportdate, fih);
			}
		

			// The report, organ and date filter is appended after buildSQL and bound as
			// parameters, using the reportid argument rather than ts.getReportid().
			sqlstr = sqlstr + " where " + columnReportId + "=? and "
					+ columnOrganId + "=? and " + columnReportDate + "=?";

			js = JdbcUtil.createJdbcSQL(sqlstr, new Object[] { reportid,
					organid, reportdate });

			logger.debug(JdbcUtil.asString(js));
			try {
				ju.executeQuery(js, new ResultSetProcessHandle() {

					public void onProcess(ResultSet resultSet) throws SQLException {
						while (resultSet.next()) {
							String itemid = resultSet.getString(columnItemId);
							String currentcy = resultSet.getString(columnCurrenty);

							// A non-blank currency becomes a key prefix with a dot, so currency
							// USD and field F1 give key "USD.F1", while a blank currency gives
							// plain "F1".
							currentcy = StringUtil.isBlank(currentcy) ? ""
									: currentcy + ".";

							Map<String, ReportValue> values = new HashMap<String, ReportValue>();
							for (RepportTarget tr : columnMap.values()) {
								Object o = null;
								// Double-typed targets are read with getDouble, which returns 0.0
								// for SQL NULL; every other type is read as a string.
								if (tr.getType() == ReportValue.REPORT_VALUE_DOUBLE)
									o = resultSet.getDouble(tr.getTargetColumnName());
								else
									o = resultSet.getString(tr.getTargetColumnName());

								values.put(currentcy + tr.getTargetField(),
										new ReportValue(tr.getType(), o));
							}
							rdb.bindData(reportid, itemid, values);
						}
					}

				});
			} finally {
				ju.close();
			}
		}
	}

	/**
	 * 加载报表数据
	 */
	public String loadReportData(TargetSupport ts,
			EntryProcess dataProcessHandle,
			Queryable queryable, String[][] groupss, List<String[]> displayRowExpr,
			FormulaItemHandler fih, boolean pdb) throws Exception {
		// Callers of this overload always get UnsupportedOperationException.
		throw new UnsupportedOperationException();
	}

	public String loadReportData(TargetSupport ts,
			EntryProcess dataProcessHandle, List<String> columns,
			Queryable querys, List<String> groups, List<String[]> orders,
			FormulaItemHandler fih) throws Exception {

		// With no query object the report date is the empty string, which is still passed to
		// buildSQL.
		String reportdate = (querys != null) ? querys.getReportDate() : "";
		JdbcUtil ju = new JdbcUtil(ds, timeout);
		StringBuffer resultSQl = new StringBuffer();

		for (String tablestr : ts.getTableNnameMap().keySet()) {

			StringBuffer sql = new StringBuffer();
			// 构建sql语句头部
			String clientsql = ReportDAOUtil.formulasToSelectSql(columns, ts);
			
			
			// Each table-map key is wrapped as a subquery, so it may be a table name or a full
			// select.
			sql.append("select ").append(clientsql).append(" from (")
					.append(tablestr).append(") ");

			// 构建where部分
			List<Object> params = new ArrayList<Object>();
			// getWheres fills params in the order of its placeholders; the where keyword is added
			// only if it returns a non-empty condition.
			String where = ReportDAOUtil.getWheres(querys, ts, querbuilerMap, params);
			if (where.length() > 0) {
				sql.append(" where ").append(where);
			}

			// 构建分组部分
			sql.append(ReportDAOUtil.formulasToGroupSql(groups, ts));

			// 构建排序部分
			if (orders != null && orders.size() > 0) {
				sql.append(ReportDAOUtil.getOrderBys(orders, ts));
			}

			// 数据处理
			JdbcSQL js = JdbcUtil.createJdbcSQL(ReportDAOUtil.buildSQL(
					sql.toString(), ts.getReportid(), reportdate, fih), params.toArray());

			// The returned string is every executed statement's text joined with no separator, in
			// table-map order.
			resultSQl.append(JdbcUtil.asString(js));
			logger.debug(JdbcUtil.asString(js));

			try {
				ju.executeQuery(js, new ResultSetProcessHandle() {

					public void onProcess(ResultSet resultSet) throws SQLException {
						throw new UnsupportedOperationException();
					}
				});
			} finally {
				ju.close();
			}
		}

		return resultSQl.toString();
	}
	
	
	/*
	 * 指标向上汇总
	 */

	public void sumReportData(String reportid, String organid,
			String subOrganIds, String reportdate, TargetSupport ts,
			Map<String, String> colMap) throws Exception, SQLException {

		JdbcUtil ju = new JdbcUtil(ds, timeout);

		final String colCurrency = ts
				.getTableColumnName("CURRENCY");
		final String colItemId = ts
				.getTableColumnName("ITEM_ID");
		final String colReportId = ts
				.getTableColumnName("REPORT_ID");
		final String colOrganId = ts
				.getTableColumnName("ORGAN_ID");
		final String colReportDate = ts
				.getTableColumnName("REPORT_DATE");
		final String colCreateDate = ts
				.getTableColumnName("CREATE_DATE");

		// The column names above are resolved even when colMap is null; only then does the method
		// return without touching the database.
		if (null == colMap)
			return;

		final List<JdbcSQL> sqlList = new ArrayList<JdbcSQL>();

		for (Map.Entry<String, String> entry : colMap.entrySet()) {

			String columnName = ts.getTableColumnName(entry.getKey());
			// Every colMap key must be present in the field map, or this lookup throws
			// NullPointerException.
			String tableName = ts.getFiledMap().get(entry.getKey())
					.getTargetTableName();

			// 如果是数值类型指标
			if (ReportValue.REPORT_VALUE_DOUBLE == ts.getFiledColumnType(entry
					.getKey())) {

				String itemIds = entry.getValue();
				SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
				String createDate = sdf.format(System.currentTimeMillis());

				StringBuffer sqlBuf = new StringBuffer();
				// Parameters are appended in the exact order their placeholders appear in the
				// text. The target view takes organ, date and report, then its item ids.
				List<Object> params = new ArrayList<Object>(Arrays.asList(organid, reportdate, reportid));
				sqlBuf.append("MERGE INTO ");
				sqlBuf.append("(");
				sqlBuf.append("SELECT " + colOrganId + "," + colReportId + ","
						+ colReportDate + "," + colCreateDate + ","
						+ colCurrency + "," + colItemId + "," + columnName
						+ " FROM " + tableName + " WHERE " + colOrganId + "=?"
						+ " and " + colReportDate + "=?"
						+ " and " + colReportId + "=?"
						+ " and " + colItemId + " in("
						+ ReportDAOUtil.toParams(itemIds, params) + ")");
				sqlBuf.append(") T1 ");
				sqlBuf.append(" USING ");
				sqlBuf.append("(");
				// The sub-organ placeholders are made before report and date are added, matching
				// the order IN (sub-organs), report, date, then the item ids.
				String subOrganParams = ReportDAOUtil.toParams(subOrganIds, params);
				params.addAll(Arrays.asList(reportid, reportdate));
				sqlBuf.append("SELECT " + colItemId + " as " + colItemId
						+ ", " + "sum(" + columnName + ") as " + columnName
						+ " FROM " + tableName + " WHERE " + colOrganId
						+ " IN (" + subOrganParams + ") and " + colReportId
						+ "=? and " + colReportDate + "=?"
						+ " and " + colItemId + " in("
						+ ReportDAOUtil.toParams(itemIds, params) + ") GROUP BY " + colItemId);
				sqlBuf.append(") T2 ");
				sqlBuf.append(" ON (T1." + colItemId + "=T2." + colItemId
						+ ")");
				sqlBuf.append(" WHEN MATCHED THEN UPDATE SET T1." + columnName
						+ " = T2." + columnName);
				// These three bind to the (?,?,?) of the insert values, in the same organ, report,
				// date order as its column list; currency is inserted as ''.
				params.addAll(Arrays.asList(organid, reportid, reportdate));
				sqlBuf.append(" WHEN NOT MATCHED THEN INSERT (T1."
						+ colOrganId + ",T1." + colReportId + ",T1."
						+ colReportDate + ",T1." + colCreateDate + ",T1."
						+ colItemId + ",T1." + colCurrency + ",T1."
						+ columnName + ")" + " VALUES " + "(?,?,?,'"
						+ createDate + "',T2."
						+ colItemId + ",'',T2." + columnName + ")");
				sqlList.add(JdbcUtil.createJdbcSQL(sqlBuf.toString(), params.toArray()));

			}
		}
		try {
			// All statements are built before any run, and each runs through ju.executeUpdate. A
			// failure is logged and rethrown as a RuntimeException, so false is never returned and
			// later statements do not run.
			ju.executeBatchUpdate(new BatchProcessHandle() {

				public boolean doBatch(Statement statement) {
					boolean flag = true;
					try {
						for (JdbcSQL js : sqlList) {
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
