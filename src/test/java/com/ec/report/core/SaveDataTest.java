/*
 * Each parameterized test runs once per database type on a fresh database that database() fills
 * with TestData's sample rows. The test calls a save, generate or sum method of the report data
 * service and reads VAL1 back through values(). Save and generate also pass a Changes, whose list
 * records each change callback in call order so the test can assert which cells changed, from
 * what, to what.
 */
package com.ec.report.core;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ec.report.core.engine.ReportChange;
import com.ec.report.core.engine.ReportValue;
import com.ec.report.core.engine.TargetSupport;
import com.ec.report.core.service.DataSourceConfig;
import com.ec.report.core.service.Targetable;
import com.ec.report.stubs.H2MergeDataSource;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.sql.DataSource;

import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/** Saving, generating and summing report data on the Oracle and DB2 DAOs, over the H2 stand-in of stubs/. */
class SaveDataTest {
	/**
	 * Counter that gives every database() call its own in-memory name, so a second run gets new
	 * tables instead of failing on create table for a T_ITEM that already exists.
	 */
	static int n;

	static DataSource database(int type) {
		// Any type other than DATASOURCE_ORACLE gets the second mode string; load creates the
		// sample tables and returns the same DataSource.
		return TestData.load(new H2MergeDataSource("save" + n++, type == DataSourceConfig.DATASOURCE_ORACLE ? "Oracle" : "DB2"));
	}

	/** ITEM_ID=VAL1 of the rows of an organisation on the report date. */
	static Map<String, Double> values(DataSource ds, String organ) throws Exception {
		// The date literal equals TestData.DATE, so the earlier-dated sample rows of organisation
		// 0001 (VAL1 90, 95 and 80) are left out.
		return values(ds, "select ITEM_ID, VAL1 from T_ITEM where REPORT_DATE='20240300' and ORGAN_ID=?", organ);
	}

	/** First column=second column of the rows the query finds for the organisation. */
	static Map<String, Double> values(DataSource ds, String sql, String organ) throws Exception {
		// A later row with the same first column overwrites an earlier one, and a SQL NULL in the
		// second column reads as 0.0 through getDouble.
		Map<String, Double> map = new TreeMap<String, Double>();
		try (Connection c = ds.getConnection(); PreparedStatement st = c.prepareStatement(sql)) {
			st.setString(1, organ);
			try (ResultSet rs = st.executeQuery()) {
				while (rs.next()) {
					map.put(rs.getString(1), rs.getDouble(2));
				}
			}
		}
		return map;
	}

	/**
	 * Records each callback as formula:old->new, with the old value written through its toString.
	 */
	static class Changes implements ReportChange {
		List<String> list = new ArrayList<String>();

		public void change(String formula, ReportValue value, String newvalue) {
			list.add(formula + ":" + value + "->" + newvalue);
		}
	}

	@ParameterizedTest
	@ValueSource(ints = { DataSourceConfig.DATASOURCE_ORACLE, DataSourceConfig.DATASOURCE_DB2 })
	void save(int type) throws Exception {
		DataSource ds = database(type);
		Targetable target = TestData.targetable(TestData.config(type, ds));
		// The TreeMap fixes the edits in key order, which Map.of does not, so the order of the
		// recorded changes can be asserted.
		Map<String, Object> edits = new TreeMap<String, Object>(Map.of("A04.10.1", "100", "A04.20.1", "35", "A04.30.1", "7"));
		Changes changes = new Changes();
		TestData.service().saveReportData(target, "A04", TestData.ORGAN, TestData.DATE, TestData.props(), edits, changes);
		// A04.10.1 is absent because 100 equals the stored VAL1. Item 20 goes from 30 to 35, and
		// item 30 has no row before the save.
		assertEquals(List.of("A04.20.1:30.000000->35", "A04.30.1:->7"), changes.list);
		assertEquals(Map.of("10", 100.0, "20", 35.0, "30", 7.0), values(ds, TestData.ORGAN));
		// An organisation id containing a quote must be saved as a value; the same Changes object
		// keeps collecting.
		TestData.service().saveReportData(target, "A04", "0'2", TestData.DATE, TestData.props(), Map.of("A04.10.1", "5"), changes);
		assertEquals(Map.of("10", 5.0), values(ds, "0'2"));
	}

	@ParameterizedTest
	@ValueSource(ints = { DataSourceConfig.DATASOURCE_ORACLE, DataSourceConfig.DATASOURCE_DB2 })
	void generate(int type) throws Exception {
		DataSource ds = database(type);
		Targetable target = TestData.targetable(TestData.config(type, ds));
		Changes changes = new Changes();
		TestData.service().generateReportData(target, "A04", TestData.ORGAN,
				new String[][] { { "A04.40.1", "A04.10.1+A04.20.1" }, { "A04.20.1", "A04.20.1*2" } }, TestData.DATE, changes);
		// The formulas run in array order, so 40 = 100 + 30 = 130 uses item 20 before it is
		// doubled to 60.
		assertEquals(List.of("A04.40.1:->130.000000", "A04.20.1:30.000000->60.000000"), changes.list);
		assertEquals(Map.of("10", 100.0, "20", 60.0, "40", 130.0), values(ds, TestData.ORGAN));
	}

	@ParameterizedTest
	@ValueSource(ints = { DataSourceConfig.DATASOURCE_ORACLE, DataSourceConfig.DATASOURCE_DB2 })
	void sum(int type) throws Exception {
		DataSource ds = database(type);
		// Columns are report, organ, date, item, VAL1, VAL2. The target organisation P'1 is
		// written with a doubled quote and already holds 99 for item 10.
		TestData.execute(ds, "insert into T_ITEM values('A04','S1','20240300','10',1,0)",
				"insert into T_ITEM values('A04','S1','20240300','20',2,0)",
				"insert into T_ITEM values('A04','S2','20240300','10',3,0)",
				"insert into T_ITEM values('A04','S2','20240300','20',4,0)",
				"insert into T_ITEM values('A04','P''1','20240300','10',99,0)");
		// The source organisations and the items of field 1 are passed as quoted SQL list text.
		TestData.service().sumReportData("A04", TestData.DATE, "P'1", "'S1','S2'", TestData.itemTarget(TestData.config(type, ds)),
				Map.of("1", "'10','20'"));
		// Item 10 = 1 + 3 = 4 replaces the old 99 rather than adding to it, and item 20 = 2 + 4 =
		// 6. Organisation 0001 keeps its values.
		assertEquals(Map.of("10", 4.0, "20", 6.0), values(ds, "P'1"));
		assertEquals(Map.of("10", 100.0, "20", 30.0), values(ds, TestData.ORGAN));
	}

	/** An item kept in two currencies sums each currency on its own. */
	@ParameterizedTest
	@ValueSource(ints = { DataSourceConfig.DATASOURCE_ORACLE, DataSourceConfig.DATASOURCE_DB2 })
	void sumByCurrency(int type) throws Exception {
		DataSource ds = database(type);
		TestData.execute(ds, "create table T_CUR(REPORT_ID varchar(10), ORGAN_ID varchar(10), REPORT_DATE varchar(8),"
				+ " ITEM_ID varchar(10), CUR varchar(3), VAL1 decimal(18,2))",
				"insert into T_CUR values('A04','S1','20240300','10','CNY',1)",
				"insert into T_CUR values('A04','S1','20240300','10','USD',2)",
				"insert into T_CUR values('A04','S2','20240300','10','CNY',3)",
				"insert into T_CUR values('A04','P','20240300','10','CNY',99)",
				"insert into T_CUR values('A04','P','20240300','10','USD',99)");
		TargetSupport ts = new TargetSupport();
		ts.setReportid("A04");
		ts.setDataSourceConfig(TestData.config(type, ds));
		TestData.addKeys(ts, "T_CUR");
		// CUR is declared with the same (byte) 0 and (byte) 1 flags as the key columns from
		// addKeys.
		ts.addTarget("CURRENCY", "币种", (byte) 0, "T_CUR", "CUR", (byte) 1);
		ts.addTarget("1", "期末余额", (byte) 1, "T_CUR", "VAL1", (byte) 2);
		TestData.service().sumReportData("A04", TestData.DATE, "P", "'S1','S2'", ts, Map.of("1", "'10'"));
		// CNY = 1 + 3 = 4 and USD = 2, each replacing P's 99; all rows are item 10, so keying the
		// map by CUR gives one entry per currency.
		assertEquals(Map.of("CNY", 4.0, "USD", 2.0), values(ds, "select CUR, VAL1 from T_CUR where ORGAN_ID=?", "P"));
	}
}
