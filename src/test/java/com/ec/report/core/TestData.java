/*
 * Builds the test fixtures: sample tables in a DataSource, a DataSourceConfig around it,
 * TargetSupport descriptions of how reports A04, L01 and B01 map onto tables and columns, and a
 * Targetable that hands out the right one by report id. The tests chain these: load a database,
 * wrap it with config, then pass config to targetable or a *Target method and give the result to
 * the service from service(). template and grid read a JSON report template and print a built
 * grid.
 */
package com.ec.report.core;

import com.ec.report.core.engine.TargetSupport;
import com.ec.report.core.engine.jsonreport.CellDataMetaable;
import com.ec.report.core.engine.jsonreport.DataMetaable;
import com.ec.report.core.engine.jsonreport.Queryable;
import com.ec.report.core.service.DataSourceConfig;
import com.ec.report.core.service.Targetable;
import com.ec.report.core.service.impl.ReportDataServiceImpl;
import com.google.gson.Gson;
import com.krm.report.web.report.model.json.ReportEntry;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;

import javax.sql.DataSource;

import org.h2.jdbcx.JdbcDataSource;

/**
 * The caller's side for the tests and the README example: an H2 database with report items
 * (report A04: items 10, 20, fields 1 and 2) and a loan list (report L01), and the
 * Targetable that describes them.
 */
public class TestData {
	/**
	 * These equal the organisation and date of the current rows that load inserts.
	 */
	public static final String ORGAN = "0001";
	public static final String DATE = "20240300";

	public static DataSource h2(String name) {
		JdbcDataSource ds = new JdbcDataSource();
		// DB_CLOSE_DELAY=-1 keeps the in-memory database alive after its last connection closes,
		// so tables created through one connection are still there for the next.
		ds.setURL("jdbc:h2:mem:" + name + ";DB_CLOSE_DELAY=-1");
		return ds;
	}

	/**
	 * All statements share one connection and run in order. The first SQLException is rethrown
	 * unchecked, the remaining statements are skipped, and the earlier ones stay applied.
	 */
	public static void execute(DataSource ds, String... sqls) {
		try (Connection c = ds.getConnection(); Statement st = c.createStatement()) {
			for (String sql : sqls) {
				st.execute(sql);
			}
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

	/** Creates T_ITEM and T_LOAN with sample rows. */
	public static DataSource load(DataSource ds) {
		// T_ITEM_EXT is created too. On the date 20240300, organisation 0001 has item 10 with VAL1
		// 100, VAL2 1 and VAL3 7, and item 20 with VAL1 30, VAL2 2; the loans total 30 for east
		// and 20 for west. A second call on the same database fails at create table.
		execute(ds, "create table T_ITEM(REPORT_ID varchar(10), ORGAN_ID varchar(10), REPORT_DATE varchar(8),"
				+ " ITEM_ID varchar(10), VAL1 decimal(18,2), VAL2 decimal(18,2))",
				"insert into T_ITEM values('A04','0001','20240300','10',100,1)",
				"insert into T_ITEM values('A04','0001','20240300','20',30,2)",
				"insert into T_ITEM values('A04','0001','20240200','10',90,0)",
				"insert into T_ITEM values('A04','0001','20240229','10',95,0)",
				"insert into T_ITEM values('A04','0001','20231200','10',80,0)",
				"create table T_ITEM_EXT(REPORT_ID varchar(10), ORGAN_ID varchar(10), REPORT_DATE varchar(8),"
				+ " ITEM_ID varchar(10), VAL3 decimal(18,2))",
				"insert into T_ITEM_EXT values('A04','0001','20240300','10',7)",
				"create table T_LOAN(REGION varchar(10), NAME varchar(10), LOAN_YEAR varchar(4), AMT decimal(18,2))",
				"insert into T_LOAN values('east','a','2023',10)",
				"insert into T_LOAN values('east','b','2024',20)",
				"insert into T_LOAN values('west','c','2023',5)",
				"insert into T_LOAN values('west','d','2024',7)",
				"insert into T_LOAN values('west','e','2024',8)");
		return ds;
	}

	public static DataSourceConfig config(final int type, final DataSource ds) {
		// Returns the given type and DataSource unchecked; the service tests branch on getType.
		return new DataSourceConfig() {
			public int getType() {
				return type;
			}

			public Object getDataSource() {
				return ds;
			}
		};
	}

	/** The key columns of a keyed report table. */
	static void addKeys(TargetSupport ts, String table) {
		// Each column is added with its own name as both code and label. The table argument may
		// also be a SQL text, as sqlTarget passes.
		for (String c : new String[] { "REPORT_ID", "ORGAN_ID", "REPORT_DATE", "ITEM_ID" }) {
			ts.addTarget(c, c, (byte) 0, table, c, (byte) 1);
		}
	}

	/** Report A04 stored in T_ITEM (fields 1, 2) and T_ITEM_EXT (field 3), one row an item. */
	public static TargetSupport itemTarget(DataSourceConfig dsc) {
		TargetSupport ts = new TargetSupport();
		ts.setReportid("A04");
		ts.setReportName("资产负债表");
		ts.setStoreType("2");
		ts.setDataSourceConfig(dsc);
		// Each table gets its own key columns because T_ITEM and T_ITEM_EXT carry the key
		// separately.
		addKeys(ts, "T_ITEM");
		ts.addTarget("1", "期末余额", (byte) 1, "T_ITEM", "VAL1", (byte) 2);
		ts.addTarget("2", "期初余额", (byte) 1, "T_ITEM", "VAL2", (byte) 2);
		addKeys(ts, "T_ITEM_EXT");
		ts.addTarget("3", "月均余额", (byte) 1, "T_ITEM_EXT", "VAL3", (byte) 2);
		ts.addItem("10", "存款");
		ts.addItem("20", "贷款");
		return ts;
	}

	/** Report L01: the loan list in T_LOAN. */
	public static TargetSupport loanTarget(DataSourceConfig dsc) {
		TargetSupport ts = new TargetSupport();
		ts.setReportid("L01");
		ts.setReportName("贷款明细");
		ts.setStoreType("2");
		ts.setDataSourceConfig(dsc);
		ts.addTarget("REGION", "地区", (byte) 0, "T_LOAN", "REGION", (byte) 1);
		ts.addTarget("NAME", "名称", (byte) 0, "T_LOAN", "NAME", (byte) 1);
		ts.addTarget("YEAR", "年份", (byte) 0, "T_LOAN", "LOAN_YEAR", (byte) 1);
		ts.addTarget("AMT", "金额", (byte) 1, "T_LOAN", "AMT", (byte) 2);
		return ts;
	}

	/** Report B01: items read by a SQL whose ${formula} is filled from report A04. */
	public static TargetSupport sqlTarget(DataSourceConfig dsc) {
		TargetSupport ts = new TargetSupport();
		// The query is used as the table. It has no where clause, so it relabels every T_ITEM row
		// as B01. By the report.item.field form the save tests use, ${A04.20.2} names field 2 of
		// item 20, which is VAL2 2 in the sample rows.
		String sql = "select 'B01' REPORT_ID, ORGAN_ID, REPORT_DATE, ITEM_ID, VAL1 * ${A04.20.2} VAL1 from T_ITEM";
		ts.setReportid("B01");
		ts.setStoreType("1");
		ts.setDataSourceConfig(dsc);
		addKeys(ts, sql);
		ts.addTarget("1", "期末余额", (byte) 1, sql, "VAL1", (byte) 2);
		return ts;
	}

	public static Targetable targetable(final DataSourceConfig dsc) {
		return new Targetable() {
			public TargetSupport getTargetSupport(String reportid, String organid, String reportdate) {
				// Any other report id, null included, gets itemTarget. Every call builds a new
				// TargetSupport.
				return "L01".equals(reportid) ? loanTarget(dsc) : "B01".equals(reportid) ? sqlTarget(dsc) : itemTarget(dsc);
			}

			public TargetSupport[] getTargetSupport(String reportid, Queryable qs) {
				// Ignores qs and passes null organisation and date, so the array always holds one
				// entry.
				return new TargetSupport[] { getTargetSupport(reportid, null, null) };
			}
		};
	}

	/** Reads a template JSON resource, with each pair of strings in edits replaced in its text first. */
	public static ReportEntry template(String resource, String... edits) {
		// A resource path without a leading slash resolves against this class's package.
		try (InputStream in = TestData.class.getResourceAsStream(resource)) {
			String json = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			// Edits must come in pairs of search and replacement text. Replacement is literal and
			// hits every occurrence, and later pairs see the text that earlier pairs produced.
			for (int i = 0; i < edits.length; i += 2) {
				json = json.replace(edits[i], edits[i + 1]);
			}
			return new Gson().fromJson(json, ReportEntry.class);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	/** The grid a line a row, cells split by "|". */
	public static String grid(DataMetaable dm) {
		StringBuilder sb = new StringBuilder();
		for (int r = 0; r < dm.size(); r++) {
			for (CellDataMetaable cell : dm.getRow(r)) {
				// Data and unit are printed together before the bar, so a row of cells 1% and 2%
				// prints as 1%|2%| followed by a newline.
				sb.append(cell.getData()).append(cell.getUnit()).append('|');
			}
			sb.append('\n');
		}
		return sb.toString();
	}

	public static Map<String, Object> props() {
		// A new mutable map on every call, so no test sees another test's entries.
		return new HashMap<String, Object>();
	}

	public static ReportDataServiceImpl service() {
		// A new service on every call, so tests share no service state.
		return new ReportDataServiceImpl();
	}
}
