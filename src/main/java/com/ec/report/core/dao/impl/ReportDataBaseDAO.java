/*
 * JDBC implementation of ReportDataDAO that builds one SQL statement per key of
 * ts.getTableNnameMap() and streams each result set to a binding or processing handler. Callers
 * set the DataSource, and for the query overloads the operator-to-QueryBuilde map, before loading.
 * Each load creates one JdbcUtil with the timeout and builds SQL through ReportDAOUtil, resolving
 * ${} variables with buildSQL and turning conditions into ? placeholders with a parallel params
 * list. It runs the statements and closes the JdbcUtil in finally. The class reports the Oracle
 * datasource type.
 */
package com.ec.report.core.dao.impl;

import com.ec.core.jdbc.JdbcSQL;
import com.ec.core.jdbc.ResultSetProcessHandle;
import com.ec.core.jdbc.util.JdbcUtil;
import com.ec.core.util.StringUtil;
import com.ec.report.core.dao.ReportDAOUtil;
import com.ec.report.core.dao.ReportDataDAO;
import com.ec.report.core.engine.EntryProcess;
import com.ec.report.core.engine.FormulaItemHandler;
import com.ec.report.core.engine.QueryBuilde;
import com.ec.report.core.engine.ReportDataBinding;
import com.ec.report.core.engine.ReportValue;
import com.ec.report.core.engine.RepportTarget;
import com.ec.report.core.engine.TargetSupport;
import com.ec.report.core.engine.dataset.JDBCDataSet;
import com.ec.report.core.engine.jsonreport.Queryable;
import com.ec.report.core.engine.jsonreport.process.DataProcessHandle;
import com.ec.report.core.service.DataSourceConfig;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.sql.DataSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>
 *  jdbc 数据数据获取
 * </p>
 * 
 */
 public abstract class ReportDataBaseDAO implements ReportDataDAO {
	private static final Logger logger = LoggerFactory.getLogger(ReportDataBaseDAO.class);
	/**
	 * Maps condition operators to their SQL builders; read by getWheres and set through
	 * setQueryBuild.
	 */
	Map<String, QueryBuilde> querbuilerMap;
	DataSource ds;
	
	/**
	 * 查询超时时间
	 */
	public final static int timeout = 300000;
	
	/**
	 * 字符参数占位：MERGE 的 USING 查询列中参数须带类型
	 */
	final static String PARAM_VARCHAR = "CAST(? AS VARCHAR(4000))";
	@Override
	public int getType() {
		return DataSourceConfig.DATASOURCE_ORACLE;
	}
	
	@Override
	public Object getDataSource() {
		return ds;
	}
	
	@Override
	public void setDataSource(Object obj) {
		// Any object that is not a javax.sql.DataSource causes a ClassCastException here.
		ds=(DataSource)obj;
	}
	
	@Override
	public void setQueryBuild(Map<String, QueryBuilde> qbmap)
	{
		querbuilerMap = qbmap;
	}
	
	@Override
	public void loadReportData(final String reportid,final String organid,final String reportdate, final TargetSupport ts,
			final ReportDataBinding rdb,final FormulaItemHandler fih)
			throws Exception {

		// Falls back to the literal CURRENCY column when the report maps none; the item, report,
		// organ and date columns have no such fallback.
		final String columnCurrenty = ts.getTableColumnName("CURRENCY")==null?"CURRENCY":ts.getTableColumnName("CURRENCY");
		final String columnItemId = ts.getTableColumnName("ITEM_ID");
		final String columnReportId = ts.getTableColumnName("REPORT_ID");
		final String columnOrganId = ts.getTableColumnName("ORGAN_ID");
		final String columnReportDate = ts.getTableColumnName("REPORT_DATE");
		JdbcUtil ju=new JdbcUtil(ds, timeout);
		// The binding receives ts before any rows are bound to it.
		rdb.bindTargetSupport(ts);
		
		// One query runs per table key; the key is a table name for store type "2" and SQL text
		// with variables otherwise.
		for(final String tablestr : ts.getTableNnameMap().keySet())
		{
			final Map<String,RepportTarget> columnMap = ts.getTableNnameMap().get(tablestr);
			//获取报表SQL
			logger.debug(reportid+"获取:"+tablestr+":"+reportdate);
			String sqlstr;
			// Store type "2" selects the mapped columns straight from the named table, adding an
			// empty CURRENCY column when the map lacks that key, so the result always has one.
			if (StringUtil.equals(ts.getStoreType(),"2"))
			{
				StringBuffer sql = new StringBuffer();
				sql.append("select ");
				sql.append(ts.getTableNnameMap().get(tablestr).containsKey("CURRENCY")?"":"'' CURRENCY,");
				sql.append(ReportDAOUtil.buildSelectDataSql(ts.getTableNnameMap().get(tablestr)));
				sql.append(" from ");
				sql.append(tablestr);
				sqlstr=ReportDAOUtil.buildSQL(sql.toString(),ts.getReportid(),reportdate,fih);
			}else 
			{
				// Other store types wrap the key's SQL, after variable substitution, as subquery
				// b_d_t_a_b, again adding '' CURRENCY when needed.
				StringBuffer sql = new StringBuffer();
				sql.append("select b_d_t_a_b.*");
				sql.append(ts.getTableNnameMap().get(tablestr).containsKey("CURRENCY")?"":",'' CURRENCY");
				sql.append(" from (");
				sql.append(ReportDAOUtil.buildSQL(tablestr,ts.getReportid(),reportdate,fih));
				sql.append(") b_d_t_a_b");
				sqlstr=ReportDAOUtil.buildSQL(sql.toString(),ts.getReportid(),reportdate,fih);
			}
			
			// The three filters are appended after substitution and bind reportid, organid and
			// reportdate in that order.
			sqlstr+=" where "+columnReportId+"=? and "+columnOrganId+"=? and "+columnReportDate +"=?";
			
			final JdbcSQL js = JdbcUtil.createJdbcSQL(sqlstr,new Object[]{reportid,organid,reportdate});
			logger.debug(JdbcUtil.asString(js));
			try{
			ju.executeQuery(js, new ResultSetProcessHandle() {
				public void onProcess(ResultSet resultSet) throws SQLException {
					while (resultSet.next()) {
						String itemid = resultSet.getString(columnItemId);
						String currentcy = resultSet.getString(columnCurrenty);
						
						// A non-blank currency becomes a key prefix: currency "USD" with target
						// field "amt" gives "USD.amt", while a blank currency gives "amt".
						currentcy = StringUtil.isBlank(currentcy) ? ""
								: (currentcy + ".");
						Map<String, ReportValue> values = new HashMap<String, ReportValue>();
						for(RepportTarget tr : columnMap.values())
						{
							Object o = null;
							// Double targets are read with getDouble, so SQL NULL becomes 0.0; all
							// other types are read as strings.
							if (tr.getType() == ReportValue.REPORT_VALUE_DOUBLE){
								 o = resultSet.getDouble(tr.getTargetColumnName());
							}else{ 
								 o = resultSet.getString(tr.getTargetColumnName());
							}
							values.put(currentcy + tr.getTargetField(), new ReportValue(tr.getType(),o));
						}
						// Each row is bound once, under the item id read from that row.
						rdb.bindData(reportid, itemid,values);
							
					}
				}
			});
			}finally{
				ju.close();
			}
		}
		
	}

	@Override
	public String loadReportData(TargetSupport ts, EntryProcess entryprocess,Queryable querys,String[][] groupss,List<String[]> orders,final FormulaItemHandler fih,boolean pdb)
			throws Exception {
		// entryprocess must be a DataProcessHandle, or this cast throws.
		final DataProcessHandle dph = (DataProcessHandle)entryprocess;
		
		// Without a query object the report date used for variables is "".
		final String reportdate = querys!=null?querys.getReportDate():"";
		
		JdbcUtil ju=new JdbcUtil(ds, timeout);
		
		String sqlstr=null;
		for(final String tablestr : ts.getTableNnameMap().keySet())
		{
			final StringBuffer sql = new StringBuffer();
			// Uses the same two store types as the binding load, but adds no CURRENCY column and
			// wraps formula SQL under alias t.
			if (StringUtil.equals(ts.getStoreType(),"2"))
			{
				sql.append("select ");
				sql.append(ReportDAOUtil.buildSelectDataSql(ts.getTableNnameMap().get(tablestr)));
				sql.append(" from ");
				sql.append(tablestr);
			}
			else {//公式取数
				String basesql = ReportDAOUtil.buildSQL(tablestr,ts.getReportid(),reportdate,fih);
				sql.append(" select * from (").append(basesql).append(") t");
			}
			
			// Params are fresh for each table, and the same array serves the count, group-count
			// and data queries, because all three wrap the same sqlstr.
			List<Object> params = new ArrayList<Object>();
			String where = ReportDAOUtil.getWheres(querys, ts, querbuilerMap, params);
			if (where.length() > 0) sql.append(" where ").append(where);
			if (orders != null && orders.size()>0 ) sql.append(ReportDAOUtil.getOrderBys(orders, ts));
			
			// Substitution runs last over the whole text, so ${} inside conditions or order
			// columns is resolved too.
			sqlstr=ReportDAOUtil.buildSQL(sql.toString(),ts.getReportid(),reportdate,fih);
			
			try{
			//获取sqlcount
			String sqlcount = "select count(0) from (" + sqlstr + ") a";
			logger.debug("获取sqlcount:" + sqlcount);
			// Detail rows are counted before fetching, so the handler knows the total first.
			int count = ju.executeQuery(JdbcUtil.createJdbcSQL(sqlcount, params.toArray()));
			dph.setDetailTotalRow(count);
			
			//获取ToGroup
			if (groupss!=null)
			{
				// The inner query groups by the groupss columns and the outer query counts those
				// groups.
				String groupstr = ReportDAOUtil.buildGroupss(groupss, ts);
				groupstr = groupstr.length() > 0 ? (" group by " + groupstr):"";
				
				sqlcount = "select count(0) from (select count(0) from ("
						+ sqlstr + ") a " + groupstr + ")";
				logger.debug("获取sqlcount:" + sqlcount);
				int groupcount = ju.executeQuery(JdbcUtil.createJdbcSQL(sqlcount, params.toArray()));
				dph.setTrailerGroupRow(groupcount);
			}
			
			final JdbcSQL js = JdbcUtil.createJdbcSQL(sqlstr, params.toArray());
			logger.debug(JdbcUtil.asString(js));
			
		ju.executeQuery(js, new ResultSetProcessHandle() {
				public void onProcess(ResultSet resultSet) throws SQLException {
						// The handler gets the whole result set with no column list; pdb is passed
						// through.
						dph.process(new JDBCDataSet(resultSet), ts,null,pdb);
					}
				});
			}finally{
				ju.close();
			}
		}//end for
		
		// With several table keys, only the last table's SQL is returned.
		return sqlstr;
	}

	@Override
	public String loadReportData(TargetSupport ts, EntryProcess dph,List<String> columns,Queryable querys,List<String> groups,List<String[]> orders,final FormulaItemHandler fih)
			throws Exception{
		
		final String reportdate = querys!=null?querys.getReportDate():"";
		JdbcUtil ju=new JdbcUtil(ds, timeout);
		StringBuffer resultSQl = new StringBuffer();
		for(final String tablestr : ts.getTableNnameMap().keySet())
		{
			List<String> cols = new ArrayList<String>();
			// Group formulas come before value columns, so groups ["{org}"] and columns
			// ["sum({amt})"] give select of the org column followed by sum of the amt column.
			cols.addAll(groups);
			cols.addAll(columns);
			String clientsql=ReportDAOUtil.formulasToSelectSql(cols, ts);
			//grop前的参数
			String sql = "select " + clientsql + " from (" + tablestr + ") ";
			
			
			List<Object> params = new ArrayList<Object>();
			String where= ReportDAOUtil.getWheres(querys, ts, querbuilerMap, params);
			if ( where.length() > 0)
				sql += " where " + where;
			
			//grop
			sql += ReportDAOUtil.formulasToGroupSql(groups, ts);
			
			//order
			if (orders != null && orders.size()>0 )
				sql += ReportDAOUtil.getOrderBys(orders, ts);
			
			sql = ReportDAOUtil.buildSQL(sql, ts.getReportid(), reportdate, fih);
			
			final JdbcSQL js = JdbcUtil.createJdbcSQL(sql, params.toArray());
			// Each table's rendered SQL is appended to the return value with no separator.
			resultSQl.append(JdbcUtil.asString(js));
			logger.debug(JdbcUtil.asString(js));
			// The rendered SQL, with bound values shown by asString, is stored in fih under
			// "_query_sql", and each table overwrites the last.
			fih.put("_query_sql", JdbcUtil.asString(js));
			
			try{
				ju.executeQuery(js, new ResultSetProcessHandle() {
					public void onProcess(ResultSet resultSet) throws SQLException {
							// Unlike the grouped-count overload, this passes the column list and
							// always passes false for the last flag.
							dph.process(new JDBCDataSet(resultSet),ts,columns,false);
						}
					});
				}finally{
					ju.close();
				}
		}
		return resultSQl.toString();
	}
	
}
